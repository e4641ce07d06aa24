/*
 * Checks, under Robolectric, how MobclixWebChromeClient answers the four JavaScript dialogs a page
 * can open (alert, before-unload, confirm and prompt), using a fresh MobclixWebView and no
 * creative. All four results share one receiver that records each result it is handed, so the test
 * can count how many dialogs were completed.
 */
package com.mobclix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobclixWebChromeClientTest {

	@Test
	public void dialogosDaPaginaSaoRespondidosComOAnuncioFora() {
		MobclixWebView anuncio = new MobclixWebView(RuntimeEnvironment.getApplication());
		// The creative is passed as null, so all four dialog calls below run without one.
		MobclixWebChromeClient cliente = new MobclixWebChromeClient(anuncio, null);
		final List<JsResult> respondidos = new ArrayList<JsResult>();
		JsResult.ResultReceiver pagina = new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult resultado) {
				respondidos.add(resultado);
			}
		};
		JsResult confirma = new JsResult(pagina);
		JsPromptResult pergunta = new JsPromptResult(pagina);
		cliente.onJsAlert(anuncio, "", "Oi", new JsResult(pagina));
		cliente.onJsBeforeUnload(anuncio, "", "Sair?", new JsResult(pagina));
		cliente.onJsConfirm(anuncio, "", "Continuar?", confirma);
		cliente.onJsPrompt(anuncio, "", "Nome?", "", pergunta);
		// Exactly two of the four results must reach the receiver, and both the confirm and the
		// prompt results must be cancelled; wasCancelled comes from Robolectric's shadow of
		// JsResult.
		assertEquals(2, respondidos.size());
		assertTrue(shadowOf(confirma).wasCancelled() && shadowOf(pergunta).wasCancelled());
	}
}
