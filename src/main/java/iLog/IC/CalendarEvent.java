package iLog.IC;

/**
 * One row of the lists: an icon and four texts. Loaded events, month headers and menu items all
 * use it, each with its own meaning for the texts.
 */
public final class CalendarEvent {
	int icon;
	String label;
	String name;
	String date;
	String extra;

	public CalendarEvent(int icon, String label, String name, String date, String extra) {
		this.icon = icon;
		this.label = label;
		this.name = name;
		this.date = date;
		this.extra = extra;
	}

	public int getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getExtra() {
		return extra;
	}
}
