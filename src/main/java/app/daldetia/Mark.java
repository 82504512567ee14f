package app.daldetia;

/**
 * Kapselt eine Markierung, die auf einer Scheibe gesetzt werden kann.<br>
 * Wenn die Anzahl den Wert 0 hat, und Wild false ist, ist diese Klasse "Markierung fehlt"<br>
 * Wenn Wild gesetzt ist, ist es ein Joker, wobei die Anzahl ignoriert wird.
 */
public class Mark
{
	private final boolean wild;
	private final int count;

	/**
	 * The count is not checked. With wild true, it is kept but ignored.
	 */
	public Mark(int count, boolean wild)
	{
		this.wild = wild;
		this.count = count;
	}
	/**
	 * Gibt an, ob es sich um einen Joker handelt.
	 * @return Wenn true, handelt es sich um einen Joker, und die Anzahl wird ignoriert.
	 */
	public final boolean isWild()
	{
		return wild;
	}
	/**
	 * Gibt die Anzahl an Punkten zurück, wobei 0 für die Maximale Gruppe steht
	 * @return 0 für die Maximale Gruppe, sonst die Anzahl
	 */
	public final int getCount()
	{
		return count;
	}
	
	@Override
	public String toString()
	{
		// Wild wins over the count. A count of 0 prints "M", otherwise the number itself.
		if(wild)
			return "X";
		else if(count == 0)
			return "M";
		else
			return Integer.toString(count);
	}
}
