package com.talrino.mobilerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity can fetch recharge plans for a URL and present them, grouped by category, in a
 * full-screen dialog with one tab per category.
 */
public class BaseActivity extends Activity implements OnClickListener {

	/**
	 * This dialog is shown when a plan request starts and dismissed on the main thread after the
	 * response is handled. It must be created before getSimplePlan is called, because the request
	 * path dereferences it directly.
	 */
	private ProgressDialog progressDialog13;

	/**
	 * Fetches the plan listings over HTTP on a background thread and shows the
	 * plan categories in a dialog.
	 */
	private void getSimplePlan(final String url) {

		progressDialog13.show();
		new Thread() {
			String resp = "";
			// One Message is obtained per request, filled in run, and sent exactly once at the end
			// of run.
			Message grpresp = Message.obtain();

			// The Handler is built in a field initializer, so it is created on the thread that
			// calls getSimplePlan, not on the worker thread. handleMessage therefore runs on the
			// caller's Looper, which is why the Toast, dialog and progress dialog can be touched
			// there. The caller needs a Looper, or the Handler constructor throws.
			@SuppressLint("HandlerLeak")
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						List<ModelPlanMain> plansDetails = new ArrayList<ModelPlanMain>();

						try {
							// An empty response comes either from the server or from the failure
							// path in run, and is reported as no plans available.
							if (!resp.equalsIgnoreCase("")) {
								// The "records" value is wrapped in brackets to form a one-element
								// array, so the loop below normally runs once. Android's getString
								// returns an object's JSON text. If "records" were already an
								// array, the wrap nests it, getJSONObject(0) throws, and the catch
								// below clears everything.
								String plans = "["
										+ new JSONObject(resp)
												.getString("records") + "]";
								System.out.println("plansDetails==" + plans);

								JSONArray planList = new JSONArray(plans);
								// With the bracket wrap above this is a single pass. A category's
								// entries are kept in the order the server sent them.
								for (int i = 0; i < planList.length(); i++) {
									JSONObject jo = null;
									List<ModelPlanSub> plandetails = null;
									String rs = "", desc = "", validity = "", last_update = "";
									JSONArray jaa = null;
									try {

										// Each category below has its own try, so only a failure
										// here reaches the outer catch. That catch also discards
										// categories collected on earlier iterations.
										jo = planList.getJSONObject(i);
										try {
											// A fresh list per category keeps each ModelPlanMain
											// from sharing its entries with the next category.
											plandetails = new ArrayList<ModelPlanSub>();
											// A missing category key, a malformed array, or any
											// entry lacking rs, desc, validity or last_update
											// throws before the model is added. That drops the
											// whole category and leaves the others intact.
											String fulltt = jo
													.getString("FULLTT");
											System.out.println(i + "==FULLTT=="
													+ fulltt);
											ModelPlanMain model = new ModelPlanMain();
											// These category strings must match, ignoring case,
											// the ones the click handlers search for below,
											// including the spelling "Romaing".
											model.setCategory("FULLTT");

											jaa = new JSONArray(fulltt);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												// Values are trimmed so that stray whitespace from
												// the server does not reach the list rows.
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String topup = jo
													.getString("TOPUP");
											System.out.println(i + "==TOPUP=="
													+ topup);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("TOPUP");

											jaa = new JSONArray(topup);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String g3g4 = jo.getString("3G/4G");
											System.out.println(i + "==3g4g=="
													+ g3g4);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("3G/4G");

											jaa = new JSONArray(g3g4);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String ratecutter = jo
													.getString("RATE CUTTER");
											System.out.println(i
													+ "==ratecutter=="
													+ ratecutter);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("RATE CUTTER");

											jaa = new JSONArray(ratecutter);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String g2 = jo.getString("2G");
											System.out.println(i + "==2g=="
													+ g2);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("2G");

											jaa = new JSONArray(g2);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String sms = jo.getString("SMS");
											System.out.println(i + "==sms=="
													+ sms);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("SMS");

											jaa = new JSONArray(sms);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											// The key and category name are spelled "Romaing" here
											// and in the click handler. Changing one spelling
											// without the other makes that tab show nothing.
											String roming = jo.getString("Romaing");
											System.out.println(i + "==romaing=="
													+ roming);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("Romaing");

											jaa = new JSONArray(roming);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String combo = jo
													.getString("COMBO");
											System.out.println(i + "==combo=="
													+ combo);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("COMBO");

											jaa = new JSONArray(combo);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											plandetails = new ArrayList<ModelPlanSub>();
											String frc = jo.getString("FRC");
											System.out.println(i + "==frc=="
													+ frc);
											ModelPlanMain model = new ModelPlanMain();
											model.setCategory("FRC");

											jaa = new JSONArray(frc);
											for (int j = 0; j < jaa.length(); j++) {
												JSONObject jj = jaa
														.getJSONObject(j);
												rs = jj.getString("rs").trim();
												desc = jj.getString("desc")
														.trim();
												validity = jj.getString(
														"validity").trim();
												last_update = jj.getString(
														"last_update").trim();

												ModelPlanSub sub = new ModelPlanSub();
												sub.setRs(rs);
												sub.setDesc(desc);
												sub.setValidity(validity);
												sub.setLast_update(last_update);

												plandetails.add(sub);
											}
											model.setPlandetails(plandetails);
											plansDetails.add(model);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									} catch (Exception e) {
										// This clears categories already parsed and stops the
										// loop. Partial results are never shown alongside the
										// error toast.
										plansDetails.clear();
										e.printStackTrace();
										Toast.makeText(BaseActivity.this,"Plan Not Available", Toast.LENGTH_LONG).show();
										break;
									}
								}
							} else {
								plansDetails.clear();
								Toast.makeText(BaseActivity.this,
										"Plan Not Available", Toast.LENGTH_LONG)
										.show();
							}

						} catch (Exception e) {
							plansDetails.clear();
							e.printStackTrace();
							Toast.makeText(BaseActivity.this,
									"Plan Not Available", Toast.LENGTH_LONG)
									.show();
						}

						// Every parse failure is caught above, so the progress dialog is always
						// dismissed, whatever the response held.
						progressDialog13.dismiss();

						// If the response parsed but every category failed, the list is empty, no
						// dialog opens and no toast is shown; only the log line records it.
						if (plansDetails.size() > 0) {
							System.out.println("dialog open=========");

							// The anonymous click listeners can only capture a final local, so the
							// list is aliased here.
							final List<ModelPlanMain> mainplanlist = plansDetails;

							final Dialog dialog = new Dialog(
									BaseActivity.this);
							dialog.getWindow();
							// The no-title feature must be requested before setContentView, or
							// Android throws.
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.planlist_main);
							// The layout is set after setContentView so the dialog fills the
							// screen rather than wrapping its content.
							dialog.getWindow()
									.setLayout(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
							dialog.setCancelable(true);

							TextView textViewcategory = (TextView) dialog
									.findViewById(R.id.textViewcategory);

							TextView textViewfulltt = (TextView) dialog
									.findViewById(R.id.textViewfulltt);
							TextView textViewtopup = (TextView) dialog
									.findViewById(R.id.textViewtopup);
							TextView textView3g4g = (TextView) dialog
									.findViewById(R.id.textView3g4g);
							TextView textViewratecutter = (TextView) dialog
									.findViewById(R.id.textViewratecutter);
							TextView textView2g = (TextView) dialog
									.findViewById(R.id.textView2g);
							TextView textViewsms = (TextView) dialog
									.findViewById(R.id.textViewsms);
							TextView textViewromaing = (TextView) dialog
									.findViewById(R.id.textViewromaing);
							TextView textViewcombo = (TextView) dialog
									.findViewById(R.id.textViewcombo);
							TextView textViewfrc = (TextView) dialog
									.findViewById(R.id.textViewfrc);

							ListView lazyList = (ListView) dialog
									.findViewById(R.id.lazyList1);
							// The dialog opens on the FULLTT category when it is present. If it is
							// absent, the list stays empty and the category label is not set until
							// a tab is tapped.
							for (int i = 0; i < mainplanlist.size(); i++) {
								try {
									if (mainplanlist.get(i).getCategory()
											.equalsIgnoreCase("FULLTT")) {
										List<ModelPlanSub> plandetails = mainplanlist
												.get(i)
												.getPlandetails();
										textViewcategory.setText("FULLTT");
										TansAdapterPlan adapterplan = new TansAdapterPlan(
												BaseActivity.this,
												plandetails, dialog);
										lazyList.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();

										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									break;
								}
							}

							// Each tab looks up its category by name and takes the first match. It
							// builds a new adapter over that category's entries, so switching tabs
							// never mutates a shared list.
							textViewfulltt
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"FULLTT")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("FULLTT");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewtopup
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"TOPUP")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("TOPUP");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textView3g4g
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"3G/4G")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("3G/4G");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewratecutter
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"RATE CUTTER")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("RATE CUTTER");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textView2g.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											if (mainplanlist.get(i)
													.getCategory()
													.equalsIgnoreCase("2G")) {
												List<ModelPlanSub> plandetails = mainplanlist
														.get(i).getPlandetails();
												textViewcategory.setText("2G");
												TansAdapterPlan adapterplan = new TansAdapterPlan(
														BaseActivity.this,
														plandetails, dialog);
												lazyList.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();

												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							textViewsms.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											if (mainplanlist.get(i)
													.getCategory()
													.equalsIgnoreCase("SMS")) {
												List<ModelPlanSub> plandetails = mainplanlist
														.get(i).getPlandetails();
												textViewcategory.setText("SMS");
												TansAdapterPlan adapterplan = new TansAdapterPlan(
														BaseActivity.this,
														plandetails, dialog);
												lazyList.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();

												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							textViewromaing
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"Romaing")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("Romaing");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewcombo
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try {
												for (int i = 0; i < mainplanlist
														.size(); i++) {
													if (mainplanlist.get(i)
															.getCategory()
															.equalsIgnoreCase(
																	"COMBO")) {
														List<ModelPlanSub> plandetails = mainplanlist
																.get(i)
																.getPlandetails();
														textViewcategory
																.setText("COMBO");
														TansAdapterPlan adapterplan = new TansAdapterPlan(
																BaseActivity.this,
																plandetails,
																dialog);
														lazyList.setAdapter(adapterplan);
														adapterplan
																.notifyDataSetChanged();

														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							textViewfrc.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										for (int i = 0; i < mainplanlist.size(); i++) {
											if (mainplanlist.get(i)
													.getCategory()
													.equalsIgnoreCase("FRC")) {
												List<ModelPlanSub> plandetails = mainplanlist
														.get(i).getPlandetails();
												textViewcategory.setText("FRC");
												TansAdapterPlan adapterplan = new TansAdapterPlan(
														BaseActivity.this,
														plandetails, dialog);
												lazyList.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();

												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							// The dialog is cancelable, so back or an outside tap closes it. Each
							// call to getSimplePlan creates a new dialog instead of reusing one.
							dialog.show();
						} else {
							System.out.println("list empty=======");
						}

						// This ends case 2. Only what == 2 is ever handled.
						break;
					}
				}
			};

			public void run() {
				try {
					// what is set to 2 before the request so that both the success path and the
					// failure path deliver a message this handler acts on. The handler's switch
					// ignores every other value.
					grpresp.what = 2;
					resp = CustomHttpClient.executeHttpGet(url);
					Bundle b = new Bundle();
					// The "text" entry is always empty and is not read by this handler. Only what
					// and resp drive the result.
					b.putString("text", "");
					grpresp.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					e.printStackTrace();
					// Forcing resp to empty on any failure routes the handler into its "Plan Not
					// Available" branch instead of trying to parse partial data.
					resp = "";
				}
				// resp is assigned before this send, and the handler reads it only when this
				// message arrives. A Message instance may be sent only once, so each call to
				// getSimplePlan needs its own thread with its own obtained Message.
				grpmessageHandler2.sendMessage(grpresp);
			}
		}.start();
	}

}
