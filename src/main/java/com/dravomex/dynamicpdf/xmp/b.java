package com.dravomex.dynamicpdf.xmp;

public class b extends XmpDataType {

	private static final String[] e;

	private String d;
	
	private float a;
	
	private float c;

	// Decodes the obfuscated string table, read as two runs of length-prefixed chunks.
	static {
		String[] strings = new String[9];
		int index = 0;
		char secondLength = '\u000b';
		int secondStart = -1;
		char firstLength = '\u000b';
		int firstStart = -1;
		int nextIndex;
		while (true) {
			firstStart++;
			int end = firstLength + firstStart;
			String value = a(89,
					b(""
							.substring(firstStart, end)));
			nextIndex = index + 1;
			strings[index] = value;

			if (end >= 130) {
				break;
			}

			firstLength = ""
					.charAt(end);
			firstStart = end;
			index = nextIndex;
		}

		while (true) {
			secondStart++;
			int end = secondStart + secondLength;
			String value = a(65, b("".substring(secondStart, end)));
			int followingIndex = nextIndex + 1;
			strings[nextIndex] = value;

			if (end >= 25) {
				break;
			}

			secondLength = "".charAt(end);
			secondStart = end;
			nextIndex = followingIndex;
		}
		e = strings;
	}

	
	private static String a(int keyOffset, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			int current = chars[i];
			int key;
			int position = i % 7;
			if (position != 0) {
				if (position != 1) {
					if (position != 2) {
						if (position != 3) {
							if (position != 4) {
								if (position != 5)
									key = 19;
								else
									key = 117;
							} else {
								key = 30;
							}
						} else {
							key = 39;
						}
					} else {
						key = 11;
					}
				} else {
					key = 107;
				}
			} else {
				key = 31;
			}
			chars[i] = (char) (current ^ (
					key ^ keyOffset));
		}
		return new String(chars).intern();
	}

	private static char[] b(String value) {
		char[] chars = value.toCharArray();

		if (chars.length < 2) {
			chars[0] ^= 0x13;
		}

		return chars;
	}

	b() {
		super();
	}

	b(float width, float height, String unit) {
		super();
		this.a = width;
		this.c = height;
		this.d = unit;
	}

	void a(String unit) {
		this.d = unit;
	}

	void a(float width) {
		this.a = width;
	}

	void b(float height) {
		this.c = height;
	}


	@Override
	public void draw(XmpWriter xmpWriter) {
		String[] strArr = e;
		xmpWriter.beginDescription(strArr[3], strArr[6]);
		xmpWriter.draw(
		new StringBuffer().append(strArr[1]).append(this.a).append(strArr[0]).toString()
		);
		xmpWriter.draw(
				new StringBuffer().append(strArr[8]).append(this.c).append(strArr[7]).toString()
		);
		xmpWriter.draw(
				new StringBuffer().append(strArr[4]).append(this.d).append(strArr[2]).toString()
		);
		xmpWriter.draw(strArr[5]);
	}

	public float getHeight() {
		return c;
	}

	public String getUnit() {
		return d;
	}

	public float getWidth() {
		return a;
	}
}
