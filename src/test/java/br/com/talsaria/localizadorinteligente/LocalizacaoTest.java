/*
 * End-to-end tests of the SMS location exchange on one emulated device, which plays both the
 * requesting and the located phone. Requests leave through MainActivity, and replies come in as
 * broadcasts built by Ajudante.sms for VerificaSms. The tests cover the map shown for a reply,
 * denial and time-out, answers driven by the allowed list and GPS, and a send failure. Sent texts
 * are read from ShadowSmsManager, and the static MainActivity and Mapa fields are shared between
 * tests.
 */
package br.com.talsaria.localizadorinteligente;

import static br.com.talsaria.localizadorinteligente.Ajudante.abre;
import static br.com.talsaria.localizadorinteligente.Ajudante.aguarda;
import static br.com.talsaria.localizadorinteligente.Ajudante.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.talsaria.localizadorinteligente.contatos.ListaContatosSelecionados;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalizacaoTest {

	/**
	 * Number being located; replies from "+55" + AMIGO still match it through
	 * PhoneNumberUtils.compare.
	 */
	private static final String AMIGO = "11999991234";
	private final Application app = RuntimeEnvironment.getApplication();
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Before
	public void limpaEnviados() {
		// Clearing the last sent message first means each null check sees only this test's sends.
		enviados().clearLastSentTextMessageParams();
	}

	@After
	public void encerraAEspera() throws Exception {
		// Forces any pending wait to end and waits for the static dialog to close, so a test
		// cannot leave it running for the next.
		MainActivity.RETORNO = true;
		aguarda(() -> MainActivity.dialogMain == null || !MainActivity.dialogMain.isShowing());
	}

	private ShadowSmsManager enviados() {
		return shadowOf(SmsManager.getDefault());
	}

	private void localiza(String numero) {
		((EditText) main.findViewById(R.id.editNumero)).setText(numero);
		main.findViewById(R.id.btnLocalizar).performClick();
	}

	private void recebe(String de, String texto) {
		// The broadcast reaches VerificaSms only when the main looper runs, hence the idle.
		app.sendBroadcast(sms(de, texto));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GoogleMap mapaDe(android.support.v4.app.FragmentActivity mapa) {
		return ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.mapaGeral)).getMap();
	}

	private Marker marcador(android.support.v4.app.FragmentActivity mapa) {
		return mapaDe(mapa).getMarkers().get(0);
	}

	@Test
	public void localizarEnviaOPedidoEEspera() throws Exception {
		localiza("");
		assertEquals("Insira o número desejado!", ShadowToast.getTextOfLatestToast());
		// An empty number only shows a toast and sends nothing.
		assertNull(enviados().getLastSentTextMessageParams());

		localiza(AMIGO);
		assertEquals(AMIGO, enviados().getLastSentTextMessageParams().getDestinationAddress());
		// The request text begins with "GPL " but is not a reply form, so the other phone treats
		// it as a request.
		assertTrue(enviados().getLastSentTextMessageParams().getText().startsWith("GPL "));
		assertTrue(MainActivity.dialogMain.isShowing());
		assertEquals(AMIGO, MainActivity.NUMERO);
	}

	@Test
	public void respostaComCoordenadasAbreOMapaEFicaEmVerUltimo() throws Exception {
		((CheckBox) Robolectric.buildActivity(Configuracoes.class).setup().get()
				.findViewById(R.id.checkBoxSalvar)).performClick();
		// The save-last-location option is switched on first so btnUltima can open MapaUltimo
		// later.
		localiza(AMIGO);
		// A reply from a number other than the one being located is ignored: RETORNO stays false
		// and nothing new is sent.
		recebe("+5521988887777", "GPL 10.0 20.0"); // not the number being located
		assertFalse(MainActivity.RETORNO);
		assertEquals(AMIGO, enviados().getLastSentTextMessageParams().getDestinationAddress());
		recebe("+55" + AMIGO, "GPL -23.5505 -46.6333");
		aguarda(() -> !MainActivity.dialogMain.isShowing());

		// VerificaSms starts Mapa from the application context, so the intent is taken from the
		// app's shadow, not main's.
		Mapa mapa = abre(shadowOf(app).getNextStartedActivity());
		Marker marcador = marcador(mapa);
		assertEquals(-23.5505, marcador.getPosition().latitude, 0);
		assertEquals(-46.6333, marcador.getPosition().longitude, 0);
		assertEquals("Data: " + Mapa.DATA + " - Hora: " + Mapa.HORA
				+ " Latitude: -23.5505 Longitude: -46.6333", marcador.getTitle());
		assertTrue(Mapa.DATA.matches("\\d\\d/\\d\\d/\\d{4}") && Mapa.HORA.matches("\\d\\d:\\d\\d"));
		// The camera zooms to 15 and centres on the received point.
		assertEquals(15, mapaDe(mapa).getCameraPosition().zoom, 0);
		assertEquals(-23.5505, mapaDe(mapa).getCameraPosition().target.latitude, 0);
		mapaDe(mapa).clickMarker(marcador);
		assertEquals(marcador.getTitle(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Tapping the marker shows its title in an alert and starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		main.findViewById(R.id.btnUltima).performClick();
		MapaUltimo ultimo = abre(shadowOf(main).getNextStartedActivity());
		// MapaUltimo shows the same title as the live map, so the saved location matches the one
		// received.
		assertEquals(marcador.getTitle(), marcador(ultimo).getTitle());
	}

	@Test
	public void negadoOuSemRespostaAbreAuxiliar() throws Exception {
		localiza(AMIGO);
		recebe(AMIGO, "GPL NEGADO");
		aguarda(() -> !MainActivity.dialogMain.isShowing());
		assertEquals(Auxiliar.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// With no reply, each round moves the clock a minute until the wait gives up and Auxiliar
		// is started from main.
		localiza("11988887777");
		aguarda(() -> {
			ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
			return !MainActivity.dialogMain.isShowing();
		});
		assertEquals(Auxiliar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void respondeAoPedidoConformeAListaEOGps() throws Exception {
		// The allowed number is stored formatted and still matches the sender "+5511999991234".
		Robolectric.buildActivity(ListaContatosSelecionados.class).setup().get().inserir("Ana", "(11) 99999-1234");
		String pedido = "GPL Um amigo quer te localizar";

		recebe("+5511999991234", "Oi, tudo bem?");
		assertNull(enviados().getLastSentTextMessageParams());

		// An allowed sender with no last GPS fix still gets "GPL NEGADO"; history is off at this
		// point, so nothing is recorded.
		recebe("+5511999991234", pedido);
		assertEquals("GPL NEGADO", enviados().getLastSentTextMessageParams().getText());

		CheckBox historico = Robolectric.buildActivity(Configuracoes.class).setup().get()
				.findViewById(R.id.checkBoxHistorico);
		assertFalse(historico.isChecked()); // nothing was recorded while it was off
		historico.performClick();
		Location local = new Location(LocationManager.GPS_PROVIDER);
		local.setLatitude(-23.5505);
		local.setLongitude(-46.6333);
		// Gives the GPS provider a last known fix so the next answer carries coordinates.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
		recebe("+5511999991234", pedido);
		assertEquals("+5511999991234", enviados().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("GPL -23.5505 -46.6333", enviados().getLastSentTextMessageParams().getText());

		// A sender outside the list gets "GPL NEGADO" even though a fix exists.
		recebe("+5521988887777", pedido);
		assertEquals("GPL NEGADO", enviados().getLastSentTextMessageParams().getText());

		ListView lista = Robolectric.buildActivity(Historico.class).setup().get().findViewById(R.id.listViewHistorico);
		// Only the two requests made after history was enabled are listed: Ana with "SIM", and the
		// raw number with "NÃO".
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("Ana", texto(lista, 0, R.id.nome));
		assertEquals("SIM", texto(lista, 0, R.id.acesso));
		assertEquals("+5521988887777", texto(lista, 1, R.id.nome));
		assertEquals("NÃO", texto(lista, 1, R.id.acesso));
	}

	@Test
	public void falhaNoEnvioEncerraAEspera() throws Exception {
		localiza(AMIGO);
		// Firing the sent intent with a generic failure result must end the wait with a toast and
		// set RETORNO.
		enviados().getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		aguarda(() -> !MainActivity.dialogMain.isShowing());
		assertEquals("Não foi possível enviar a solicitação!", ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.RETORNO);
	}

	/**
	 * Builds the row view straight from the adapter, without attaching it, and reads one TextView;
	 * other test classes use it too.
	 */
	static String texto(ListView lista, int posicao, int id) {
		return ((TextView) lista.getAdapter().getView(posicao, null, lista).findViewById(id)).getText().toString();
	}
}
