/*
 * Tests build the applet behind a stub with a fixed observer, drive it by posting old-style AWT
 * events to its choices, buttons and itself, and then read its public fields or paint it
 * off-screen and compare pixels. start gives a fresh applet to each test, choose and key stand in
 * for the user, and shown, paint, changed and atUtNow turn the outcome into something a test can
 * compare. minutesBehindUT swaps the JVM's default time zone for one run and always restores it.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import org.junit.Test;

/**
 * The applet as its host joins it: parameters through an AppletStub, init() at 840x560, user
 * actions as AWT 1.0 events, paint on an image. Expected figures come from published ephemerides
 * and the calendar.
 */
public class sunrot091Test {

	/**
	 * Only email, password, latitude and longitude get answers; every other parameter and the
	 * applet context are null.
	 */
	static sunrot091 start(final String email, final String password) throws Exception {
		final URL base=new URL("file:/sunrot/");
		sunrot091 a=new sunrot091();
		a.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
			public String getParameter(String name) {
				if (name.equals("email")) return email;
				if (name.equals("password")) return password;
				if (name.equals("latitude")) return "52";
				if (name.equals("longitude")) return "13";
				return null;
			}
		});
		// paint and changed work on a fixed 840x560 image, so the applet must have that size too.
		a.setSize(840,560);
		a.init();
		return a;
	}

	static void choose(Choice c, String item) {
		// Selecting alone sends no event, so an ACTION_EVENT carrying the item the Choice now
		// shows is posted to reach the applet's handler.
		c.select(item);
		c.postEvent(new Event(c, Event.ACTION_EVENT, c.getSelectedItem()));
	}

	static void key(sunrot091 a, char code) {
		// The arguments are target, time 0, KEY_PRESS, x 0, y 0, the key char and no modifiers;
		// the event goes to the applet itself.
		a.postEvent(new Event(a, 0, Event.KEY_PRESS, 0, 0, code, 0));
	}

	static void setDate(sunrot091 a, String year, String month, String date, String hour, String min) {
		// The order year, month, day is kept so that clamping the day to the month's length never
		// cuts the chosen day, for example when going to Jan 31 from a February date.
		choose(a.yearChoice,year);
		choose(a.monthChoice,month);
		choose(a.dateChoice,date);
		choose(a.hoursChoice,hour);
		choose(a.minChoice,min);
	}

	/** The date as the fields hold it and as the choices show it. */
	static String shown(sunrot091 a) {
		// The fields keep the year less 1900 and the month as an index, and they show minutes
		// unpadded, so 00:00 in the choices reads "0:0" on the left side.
		return (1900+a.year)+" "+a.monthArray[a.month]+" "+a.date+" "+a.hours+":"+a.minutes+" / "
			+a.yearChoice.getSelectedItem()+" "+a.monthChoice.getSelectedItem()+" "+a.dateChoice.getSelectedItem()
			+" "+a.hoursChoice.getSelectedItem()+":"+a.minChoice.getSelectedItem();
	}

	static BufferedImage paint(sunrot091 a) {
		BufferedImage img=new BufferedImage(840,560,BufferedImage.TYPE_INT_RGB);
		a.paint(img.getGraphics());
		return img;
	}

	/** Pixels that differ between p and q; with onlyIn other than 0, only those of that colour in p. */
	static int changed(BufferedImage p, BufferedImage q, int onlyIn) {
		int n=0;
		// getRGB includes an opaque alpha byte, hence the mask; with onlyIn 0x0000ff only pixels
		// that are pure blue in p are counted.
		for (int x=0; x<840; x++) for (int y=0; y<560; y++)
			if (p.getRGB(x,y)!=q.getRGB(x,y) && (onlyIn==0 || (p.getRGB(x,y)&0xffffff)==onlyIn)) n++;
		return n;
	}

	static String utNow() {
		ZonedDateTime t=ZonedDateTime.now(ZoneOffset.UTC);
		// The time is taken only to the hour, with a 1-based month, so a test needs no exact
		// minute.
		return t.getYear()+" "+t.getMonthValue()+" "+t.getDayOfMonth()+" "+t.getHour();
	}

	static boolean atUtNow(sunrot091 a, String before) {
		// The month index is shifted to match utNow's 1-based month, and the hour is parsed to
		// drop the leading zero ("03" becomes 3).
		String s=a.yearChoice.getSelectedItem()+" "+(a.monthChoice.getSelectedIndex()+1)+" "
			+a.dateChoice.getSelectedItem()+" "+Integer.parseInt(a.hoursChoice.getSelectedItem());
		// Either hour is accepted, so a test that crosses an hour boundary still passes.
		return s.equals(before) || s.equals(utNow());
	}

	/** With the time zone set to zone: minutes by which the UT in the fields trails the clock's UT. */
	static int minutesBehindUT(String zone, Callable<sunrot091> run) throws Exception {
		TimeZone tz=TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone(zone));
			sunrot091 a=run.call();
			int now=ZonedDateTime.now(ZoneOffset.UTC).get(ChronoField.MINUTE_OF_DAY);
			// Adding 1440 before the modulo keeps the result in 0..1439 across midnight: at 00:05
			// with fields at 23:59, (5-1439+1440)%1440 = 6.
			return (now-60*a.hours-a.minutes+1440)%1440;
		} finally { TimeZone.setDefault(tz); }
	}

	@Test
	public void startsInDemoModeWithObserverAndCurrentUT() throws Exception {
		// The time is taken before start so that an hour rolling over during init is tolerated.
		String before=utNow();
		sunrot091 a=start("","");
		assertTrue(a.versStr.endsWith(" DEMO"));
		assertEquals("52",a.latChoice.getSelectedItem());
		assertEquals("13",a.longChoice.getSelectedItem());
		assertTrue(atUtNow(a,before));
		// A wrong password (the checksum is never below 6567) keeps the demo mode.
		assertTrue(start("user@example.org","1").versStr.endsWith(" DEMO"));
		// A zone of UTC+5:30 takes the half hour off the minutes too.
		assertTrue(minutesBehindUT("Asia/Kolkata",() -> start("",""))<=1);
	}

	@Test
	public void dataOpensTheYearlyTable() throws Exception {
		sunrot091 a=start("","");
		choose(a.yearChoice,"2024");
		choose(a.detailsChoice,"Data");
		dataFrame df=null;
		// Only a frame that is still showing counts; frames disposed in earlier runs are not
		// showing.
		for (Frame f : Frame.getFrames()) if (f instanceof dataFrame && f.isShowing()) df=(dataFrame)f;
		assertNotNull(df);
		// dataFrame adds nothing but its TextArea, so it is component 0.
		String text=((TextArea)df.getComponent(0)).getText();
		assertTrue(text.contains("Mean Rotation Period of the Central Meridian"));
		assertTrue(text.contains("2024 Mar") && text.contains("B0 = ") && text.contains("P = "));
		// The B0 extremes and zero crossings give the time of day of their JD in decimal hours.
		for (String line : text.split("\n")) if (line.contains("B0 = ")) {
			String[] w=line.trim().split(" +");
			double jd=Double.parseDouble(w[0]);
			// A JD day starts at noon, so adding 0.5 moves the start to midnight: 2460375.642
			// gives a fraction of 0.142, which is about 3.41 h. The 0.07 h tolerance allows about
			// four minutes for rounding.
			assertEquals(line,24*(jd+0.5-Math.floor(jd+0.5)),Double.parseDouble(w[5]),0.07);
		}
		int days=0;
		String first=null,last=null;
		for (String line : text.split("\n")) {
			if (line.matches("(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) \\d\\d .*")) {
				days++;
				if (first==null) first=line;
				last=line;
			}
		}
		// 2024 is a leap year, so the table must have one row per day, 366 in all.
		assertEquals(366,days);
		assertTrue(first.startsWith("Jan 01"));
		assertTrue(last.startsWith("Dec 31"));
		// Closing the window as the window manager does, once the text has the focus.
		for (int i=0; i<30 && df.getFocusOwner()==null; i++) Thread.sleep(100);
		// Posting to the system queue delivers the close as AWT does, which turns WINDOW_CLOSING
		// into WINDOW_DESTROY for handleEvent.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(df,WindowEvent.WINDOW_CLOSING));
		for (int i=0; i<30 && df.isDisplayable(); i++) Thread.sleep(100);
		assertFalse(df.isDisplayable());
	}

	@Test
	public void displayShowsTheEphemerisOfTheChosenDate() throws Exception {
		sunrot091 a=start("","");
		setDate(a,"2024","Mar","6","03","24");
		paint(a);
		// 03:24 is 3.4/24 = 0.1417 day after the 0h JD of 2460375.5, which gives 2460375.6417.
		assertEquals(2460375.642,a.jd,0.001);
		assertEquals(-7.25,a.B0,0.03);
		assertEquals(-22.8,a.P,0.05);
		assertEquals(-5.5,a.dec,0.05);
		assertEquals(2281,a.num);
	}

	@Test
	public void dateAndTimeChoicesSetTheDateAndClampTheDay() throws Exception {
		sunrot091 a=start("","");
		setDate(a,"2024","Feb","29","12","30");
		paint(a);
		// 12:30 is 0.5208 day after the 0h JD of 2460369.5 for Feb 29.
		assertEquals(2460370.0208,a.jd,0.0001);
		// Feb 2024 has no day 31, so both the field and the choice stay at 29; 2025 then clamps
		// the day to 28, and going from Jan 31 to April gives 30.
		choose(a.dateChoice,"31");
		assertEquals("2024 Feb 29 12:30 / 2024 Feb 29 12:30",shown(a));
		choose(a.yearChoice,"2025");
		assertEquals("2025 Feb 28 12:30 / 2025 Feb 28 12:30",shown(a));
		setDate(a,"2025","Jan","31","12","30");
		choose(a.monthChoice,"Apr");
		assertEquals("2025 Apr 30 12:30 / 2025 Apr 30 12:30",shown(a));
	}

	@Test
	public void nowButtonReturnsToCurrentUT() throws Exception {
		sunrot091 a=start("","");
		setDate(a,"2000","Jul","4","05","00");
		String before=utNow();
		a.nowButton.postEvent(new Event(a.nowButton, Event.ACTION_EVENT, "Now"));
		assertTrue(atUtNow(a,before));
		// The fields are checked as well as the choices, since both must follow the button.
		String f=(1900+a.year)+" "+(a.month+1)+" "+a.date+" "+a.hours;
		assertTrue(f.equals(before) || f.equals(utNow()));
		// At UTC-3:30 the Now button takes the half hour off as well.
		assertTrue(minutesBehindUT("America/St_Johns",() -> {
			a.nowButton.postEvent(new Event(a.nowButton, Event.ACTION_EVENT, "Now"));
			return a;
		})<=1);
	}

	@Test
	public void observerChoicesCarryTheSignIntoArcMinutes() throws Exception {
		sunrot091 a=start("","");
		choose(a.latChoice,"-33");
		choose(a.minLatChoice,"30");
		choose(a.longChoice,"151");
		choose(a.minLongChoice,"12");
		// Minutes take the sign of the degrees: -33 and 30' give -33.5, and 151 and 12' give
		// 151.2.
		assertEquals(-33.5,a.latitude,1e-9);
		assertEquals(151.2,a.longitude,1e-9);
	}

	@Test
	public void detailsToggleGridAxesAndPoles() throws Exception {
		sunrot091 a=start("","");
		setDate(a,"2024","Mar","6","03","24");
		BufferedImage plain=paint(a);
		for (String item : new String[] {"Grid on/off","Axes on/off"}) {
			choose(a.detailsChoice,item);
			assertTrue(item,changed(plain,paint(a),0)>0);
			choose(a.detailsChoice,item);
			// Toggling twice must give back the very same image, pixel for pixel.
			assertEquals(item,0,changed(plain,paint(a),0));
		}
		// B0 < 0 on that date: the pole markers are blue, and only they go.
		choose(a.detailsChoice,"Poles on/off");
		BufferedImage noPoles=paint(a);
		assertTrue(changed(plain,noPoles,0x0000ff)>20);
		// Every pixel that changed was pure blue in the plain image, so the toggle removes nothing
		// but the pole markers.
		assertEquals(changed(plain,noPoles,0),changed(plain,noPoles,0x0000ff));
		choose(a.detailsChoice,"Poles on/off");
		assertEquals(0,changed(plain,paint(a),0));
	}

	@Test
	public void keysCarryThroughHourDayMonthAndYear() throws Exception {
		sunrot091 a=start("","");
		// Starting from 2025 Dec 31 23:59, n adds a minute, h an hour and d a day, and each one
		// carries through day, month and year into 2026.
		String[][] steps={{"n","2026 Jan 1 0:0 / 2026 Jan 1 00:00"},{"h","2026 Jan 1 0:59 / 2026 Jan 1 00:59"},
			{"d","2026 Jan 1 23:59 / 2026 Jan 1 23:59"}};
		for (String[] s : steps) {
			setDate(a,"2025","Dec","31","23","59");
			key(a,s[0].charAt(0));
			assertEquals(s[0],s[1],shown(a));
			// The uppercase key steps back by the same amount, returning to the start.
			key(a,s[0].toUpperCase().charAt(0));
			assertEquals(s[0],"2025 Dec 31 23:59 / 2025 Dec 31 23:59",shown(a));
		}
	}

	@Test
	public void monthKeysClampTheDayToTheNewMonth() throws Exception {
		sunrot091 a=start("","");
		setDate(a,"2025","Jan","31","12","00");
		// Moving a month from Jan 31 or back from Mar 31 lands on Feb 28 in 2025.
		key(a,'m');
		assertEquals("2025 Feb 28 12:0 / 2025 Feb 28 12:00",shown(a));
		setDate(a,"2025","Mar","31","12","00");
		key(a,'M');
		assertEquals("2025 Feb 28 12:0 / 2025 Feb 28 12:00",shown(a));
	}

	@Test
	public void julianDateAndCalendarRules() throws Exception {
		sunrot091 a=start("","");
		// Noon on 2000 Jan 1, the J2000.0 epoch, is JD 2451545.0.
		assertEquals(2451545.0,a.JD(1,1,2000,12.0),1e-9);
		double jd=2451545.0;
		// caldat gives the year less 1900 (100 for 2000) and hour 12 for that JD.
		assertArrayEquals(new int[] {100,1,0,12},new int[] {a.caldat(0,jd),a.caldat(1,jd),a.caldat(2,jd),a.caldat(3,jd)});
		// With month index 1 (February), 1900 is not a leap year under the century rule, while
		// 2000 (divisible by 400) and 2024 are.
		assertEquals(28,a.daysInMonth(1,0));
		assertEquals(29,a.daysInMonth(1,100));
		assertEquals(29,a.daysInMonth(1,124));
	}
}
