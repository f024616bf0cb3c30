/*
 * Drives ServiceTrayImpl.requestToken against a local Tray stub service. The test asks the stub to
 * grant a code for a unique store, then writes that code and the other TRAY_ECOMMERCE settings,
 * and expects a token for that store. It then expects distinct error codes for reusing the code,
 * for a null argument and for a company-id setting that is not a number.
 */
package com.fenrevio.basementorservice.service.impl.tray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsTrayEcommerce;
import com.fenrevio.basementorclientwebservices.tray.model.token.TrayToken;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Get Tray e-commerce access tokens from the stored TRAY_ECOMMERCE settings, through the Tray
 * stand-in: a code granted by the store is exchanged once.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceTrayImplTest {

    /**
     * Base of the stub service, whose /stub endpoints grant codes and report the state of the
     * stores.
     */
    static final String STAND_IN = "http://127.0.0.1:18113";

    @Autowired
    ServiceTrayImpl serviceTray;

    @Test
    void grantedCodeIsExchangedOnceForTokens() throws Exception {
        // These are set as system properties for the service. The key equals the consumer_key sent
        // to the stub below, so the granted code belongs to this application.
        System.setProperty("tray.consumer.key", "aplicacao-tcad");
        System.setProperty("tray.consumer.secret", "segredo-tcad");
        String loja = DadosTeste.unico(8);
        // The stub's JSON reply is searched for "code" followed by a hexadecimal value, which is
        // captured in group 1.
        Matcher m = Pattern.compile("\"code\"\\s*:\\s*\"([0-9a-f]+)\"").matcher(DadosTeste.post(STAND_IN + "/stub/codes",
                "{\"consumer_key\":\"aplicacao-tcad\",\"store_id\":\"" + loja + "\"}"));
        assertTrue(m.find());
        EnumConstConfigServicosTerceiros tray = EnumConstConfigServicosTerceiros.TRAY_ECOMMERCE;
        DadosTeste.configServico(tray, ConstantsTrayEcommerce.CODE.getChave(), m.group(1));
        DadosTeste.configServico(tray, ConstantsTrayEcommerce.URL_CANAL_DE_VENDA.getChave(), "https://loja" + loja + ".example/web_api/");
        // ID_EMPRESA holds a number here; the last check replaces it with text to make the
        // settings invalid.
        DadosTeste.configServico(tray, ConstantsTrayEcommerce.ID_EMPRESA.getChave(), "1");
        DadosTeste.configServico(tray, ConstantsTrayEcommerce.ID_TABELA_PRODUTO_BASE.getChave(), "2");

        TrayToken token = serviceTray.requestToken();
        assertEquals(loja, token.getStoreId());
        assertTrue(token.getAccessToken().startsWith("APP_ID-"));
        // The stub's state now lists the store, which shows that the exchange reached it.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/state").contains("\"store_id\":\"" + loja + "\""));

        // the store refuses a code used already
        assertEquals("E.TRAY.000009", assertThrows(ExceptionValidacaoDados.class, () -> serviceTray.requestToken()).getErrorCode());
        // A null argument is refused with its own code, E.TRAY.000007.
        assertEquals("E.TRAY.000007", assertThrows(ExceptionValidacaoDados.class, () -> serviceTray.requestToken(null)).getErrorCode());
        DadosTeste.configServico(tray, ConstantsTrayEcommerce.ID_EMPRESA.getChave(), "empresa1");
        // the settings are checked before the store is called
        assertEquals("E.TRAY.000005", assertThrows(ExceptionValidacaoDados.class, () -> serviceTray.requestToken()).getErrorCode());
    }
}
