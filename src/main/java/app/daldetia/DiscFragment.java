/*
 * Shows one game board. newInstance stores the board's ordinal and a flag for whether its class is
 * DoubleSide in the argument bundle. onCreate rebuilds the board from the matching enum's values,
 * and onCreateView puts its title and model into the inflated layout.
 */
package app.daldetia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DiscFragment extends Fragment {
	private GameBoard kind;


	public static DiscFragment newInstance(GameBoard kind) {
		try {
			DiscFragment fragment = new DiscFragment();
			Bundle arguments = new Bundle();
			// An ordinal alone is ambiguous between the two enums, so the boolean stored next
			// tells onCreate which values() array to index.
			arguments.putInt(StringDecoder.valueOf("b}~q\\xc", 561), kind.ordinal());
			arguments.putBoolean(StringDecoder.valueOf("pkhcSa}fn", 3),
					kind.getClass() == DoubleSide.class);
			fragment.setArguments(arguments);
			return fragment;
		} catch (ArgumentException e) {
			// Callers get null instead of a fragment when ArgumentException is thrown.
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		Bundle arguments = getArguments();
		// A missing index defaults to 0, the first constant. An ordinal outside the chosen enum's
		// range throws ArrayIndexOutOfBoundsException.
		this.kind = arguments.getBoolean(StringDecoder.valueOf("pkhcSa}fn", 3)) ?
				DoubleSide.values()[getArguments().getInt(StringDecoder.valueOf("b}~q\\xc", 561), 0)] :
				SingleSide.values()[getArguments().getInt(StringDecoder.valueOf("b}~q\\xc", 561), 0)];

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.scheibe, container, false);

		if (kind != null) {
			((TextView) layout.findViewById(R.id.Fita_Titel)).setText(kind.toString());
			((FitaView) layout.findViewById(R.id.scheibe)).setModel(kind);
		}

		return layout;
	}

}
