/*
 * Holds one voucher row as strings, filled by the voucherListActivity task from JSON keys of the
 * same names and read by its adapter to build each list row. Every field is public and also has a
 * plain getter and setter that do no conversion or checks.
 */
package com.talrino.mobilerecharge.voucher;

public class voucherListBean {
			
	 public String Id;
	 public String MobileNo;
	 public String Name;
	 public String vName;
	 public String EmailId;
	 public String Location;
	 /**
	  * Amount is kept as text and shown just as received.
	  */
	 public String Amount;
	 public String DealerName;
	 public String DealerId;
	 public String ShoppingVoucherId;
	 /**
	  * CreatedDate keeps the server's raw text; the list adapter cuts it down and parses the epoch
	  * milliseconds inside it.
	  */
	 public String CreatedDate;
		
	 
	 
			 
	 public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public String getId() {
		 return Id;
	 }
	 
	 public void setId(String Id) {
			this.Id = Id;
			}
	 
	 
	 public String getMobileNo()
	 {
		 return MobileNo;
	 }
 	
		public void setMobileNo(String propert1) 
		{
			this.MobileNo = propert1;
		}
		
		public String getName()
		{
			return Name;
		}
		public void setName(String property2) 
		{
			this.Name = property2;
		}
		
		public String getEmailId()
		{
			return EmailId;
		}
		public void setEmailId(String property3) 
		{
			this.EmailId = property3;
		}

		public String getLocation()
		{
			return Location;
		}
		public void setLocation(String property4) 
		{
			this.Location = property4;
		}
		
		public String getAmount()
		{
			return Amount;
		}
		
		public void setAmount(String property5) 
		{
			this.Amount = property5;
		}
		
		public String getDealerName()
		{
			return DealerName;
		}
		public void setDealerName(String property8) 
		{
			this.DealerName = property8;
		}
		
		
		public String getDealerId()
		{
			return DealerId;
		}
		
		public void setDealerId(String property7) 
		{
			this.DealerId = property7;
		}
		
		public String getShoppingVoucherId()
		{
			return ShoppingVoucherId;
		}
		
		public void setShoppingVoucherId(String property9) 
		{
			this.ShoppingVoucherId = property9;
		}
		
		public String getCreatedDate()
		{
			return CreatedDate;
		}
		
		public void setCreatedDate(String property10)
		{
			this.CreatedDate = property10;
		}
		
}
