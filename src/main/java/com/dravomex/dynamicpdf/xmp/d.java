/*
 * Writes one XMP schema description block. At class load a static initializer builds a table of
 * eight text fragments, and draw wraps values taken from the writer between pairs of those
 * fragments. draw opens a description, adds a keywords element only when the writer has keywords,
 * then always adds the PDF version and the producer, and closes the description. Keywords and
 * producer are passed through ax.a first, while the version is appended unchanged.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.ax;

class d extends XmpSchema {

	/**
	 * Filled once by the static initializer; draw reads it by fixed index, so the order of its
	 * entries matters.
	 */
	private static final String[] a;

	// Decodes the obfuscated string table, read as two runs of length-prefixed chunks.
	static {
		String[] strings = new String[8];
		int index = 0;
		char secondLength = '\u0010';
		int secondStart = -1;
		char firstLength = '\u0010';
		int firstStart = -1;
		int nextIndex;
		while (true) {
			firstStart++;
			int end = firstLength + firstStart;
			String value = a(122,
					a(""
							.substring(firstStart, end)));
			nextIndex = index + 1;
			strings[index] = value;

			if (end >= 104) {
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
			String value = a(100,
					a("".substring(secondStart, end)));
			int followingIndex = nextIndex + 1;
			strings[nextIndex] = value;

			if (end >= 33) {
				break;
			}

			secondLength = "".charAt(end);
			secondStart = end;
			nextIndex = followingIndex;
		}
		a = strings;
	}

	/**
	 * XORs each char with n combined with one of seven keys chosen by j % 7, so the keys repeat
	 * every seven chars (j = 7 reuses the key for j = 0); the result is interned.
	 */
	private static String a(int n, char[] chars) {
		int i = chars.length;
		for (int j = 0; j < i; j++) {
			char c = chars[j];
			int k;
			switch (j % 7) {
				case 0:
					k = 105;
					break;
				case 1:
					k = 20;
					break;
				case 2:
					k = 118;
					break;
				case 3:
					k = 79;
					break;
				case 4:
					k = 1;
					break;
				case 5:
					k = 48;
					break;
				default:
					k = 110;
			}

			chars[j] = (char) (c ^ (n ^ k));
		}

		return new String(chars).intern();
	}

	/**
	 * A chunk of exactly one char has that char XORed with 110 before the positional pass; longer
	 * chunks come back unchanged.
	 */
	private static char[] a(String ns) {
		char[] chars;
		int i = (chars = ns.toCharArray()).length;
		int j = 2;
		if (i < j) {
			i = 0;
			j = 110;
			chars[i] ^= j;
		}
		return chars;
	}

	@Override
	protected void draw(XmpWriter writer) {
		String[] arr = a;
		writer.beginDescription(arr[1], arr[2], " ");

		// Without keywords the element is left out entirely, so arr[0] and arr[6] are used only on
		// this path.
		if ((writer.getKeywords() != null)) {
			writer.draw(
					new StringBuffer().append(arr[0])
							.append(ax.a(writer.getKeywords()))
							.append(arr[6]).toString());
		}
		writer.draw(
				new StringBuffer().append(arr[4])
						.append(writer.getPdfVersion())
						.append(arr[5]).toString());

		writer.draw(
				new StringBuffer().append(arr[7])
						.append(ax.a(writer.getProducer()))
						.append(arr[3]).toString());

		// Every path reaches this close, because the keywords check is the only branch.
		writer.endDescription();
	}
}
