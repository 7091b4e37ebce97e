package sim;

import java.awt.Font;

public final class HtmlTextFormatter {

	/**
	 * One slot per position of the reference text, holding what was typed there; repeated writes
	 * to a slot are appended. Spaces become &nbsp; so HTML keeps them.
	 */
	private String cells[] = null;
	private static final String extraCss = ResourceLoader.getTypedTextsCss();

	public HtmlTextFormatter(int totalLength) {
		cells = new String[totalLength];
	}
	
	public final void addError(char c, int position) {
		if (cells[position] == null) {
			cells[position] = c==' '?"&nbsp;":String.valueOf(c);
		} else {
			cells[position] = new StringBuilder(String.valueOf(cells[position])).append(c==' '?"&nbsp;":String.valueOf(c)).toString();
		}
	}

	public final StringBuffer format(String data) {
		char[] chars;
		String text[];
		// Each newline maps to one pilcrow, so indices stay aligned with cells; cells must be at
		// least as long as data.
		String marked = data.replace('\n', '\u00b6');
		chars = marked.toCharArray();
		text = new String[chars.length];
		for (int i = 0; i < text.length; i++) {
			text[i] = String.valueOf(chars[i]);
		}
		
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length; i++) {

			if (cells[i] == null) {
				buffer.append(text[i]);
			} else {
				// Marker form is ©typed®expected¤: "ab" with "x" typed at 1 gives "a©x®b¤".
				buffer.append("\u00a9").append(cells[i]).append("\u00ae").append(text[i]).append("\u00a4");
			}
		}

		return buffer;
	}

	/**
	 * Font size is the mono font size minus 2; each pilcrow keeps its glyph and gains a line
	 * break.
	 */
	public static String toHtml(String data) {
		// marker chars become spans: erroneous text struck through, corrected text underlined
		StringBuffer buffer = new StringBuffer();
		Font font = MainWindow.getMonoFont();
		String fontPart = "<style>" +
				"body{font-family:monospace;" +
				"font-weight:" + (font.getStyle()==Font.BOLD?"bold":"normal") + ";" +
				"font-size:" + (font.getSize() - 2) + "px;" +
				"}" +
				".e{color:#FF0000;text-decoration:line-through;}" +
				".n{text-decoration:underline;}" +
				extraCss +
				"</style>";

		return (buffer.append("<html><head>").append(fontPart).append("</head>").toString() +
				data.replace("\u00b6", "\u00b6<br>")).replaceAll("\u00a9", "<span class='e'>").replaceAll("\u00ae", "</span><span class='n'>").replaceAll("\u00a4", "</span>");
	}
	
}
