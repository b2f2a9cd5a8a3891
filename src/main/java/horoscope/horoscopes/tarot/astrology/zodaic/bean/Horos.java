/*
 * Holds one western sign's alias, date range, description and positive and negative traits as
 * strings set once in the constructor. getHoros passes the XML attributes straight in, so a field
 * is null when its attribute is absent.
 */
package horoscope.horoscopes.tarot.astrology.zodaic.bean;

/**
 * A western sign's profile, as HorosDateProvider.getHoros reads it.
 */
public class Horos {

	private String alias;
	private String startDate;
	private String endDate;
	private String description;
	private String positive;
	private String negative;

	public Horos(String alias, String startDate, String endDate, String description,
			String positive, String negative) {
		this.alias = alias;
		this.startDate = startDate;
		this.endDate = endDate;
		this.description = description;
		this.positive = positive;
		this.negative = negative;
	}

	public String getAlias() {
		return alias;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getDescription() {
		return description;
	}

	public String getPositive() {
		return positive;
	}

	public String getNegative() {
		return negative;
	}
}
