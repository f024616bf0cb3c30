/*
 * Builds an SMS message model and a quotation with two recipients, calls enviarCotacao, and then
 * checks both what the HTTP server at STAND_IN holds for each number and the message records
 * stored for the model. The setup order matters: the SMS service config entries are written before
 * the model reads them through serviceConfigServicosTerceiros.get, and the text is saved before
 * the model refers to it. The send runs inside DadosTeste.emTransacao with both entities reloaded
 * by id, and the stored records are read in a second transaction. The last assertions cover the
 * error codes for missing input.
 */
package com.fenrevio.basementorservice.service.impl.cotacaovendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsEnvioMensagens;
import com.fenrevio.basementor.constants.enums.modeloenviomensagens.ConstEnumTpEnvioMsg;
import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EnvioMensagensMsg;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnvioMensagensImpl;
import com.fenrevio.basementorservice.service.impl.modeloemail.ServiceModeloEmailImpl;
import com.fenrevio.basementorservice.service.impl.modeloenviomensagens.ServiceModeloEnvioMensagensImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Send a sales quotation to its recipients through an SMS message model: a message for each
 * recipient of the list is built from the model's text, stored, sent to the SMS provider stand-in
 * and marked as sent.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCotacaoVendasImplTest {

    /**
     * Base URL of the local HTTP server; a GET on /stub/messages?to=<number> returns what was
     * delivered to that number, and the assertions search it for the model text.
     */
    static final String STAND_IN = "http://127.0.0.1:18115";

    @Autowired
    ServiceCotacaoVendasImpl serviceCotacaoVendas;

    @Autowired
    ServiceModeloEnvioMensagensImpl serviceModeloEnvioMensagens;

    @Autowired
    ServiceModeloEmailImpl serviceModeloEmail;

    @Autowired
    ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros;

    @Autowired
    ServiceEnvioMensagensImpl serviceEnvioMensagens;

    @Test
    void quotationIsSentBySmsToEachOfItsRecipients() throws Exception {
        // Each configServico call writes one key of the ENVIO_MENSAGENS_SMS service; all four must
        // exist before serviceConfigServicosTerceiros.get(sms) loads the config for the model
        // below.
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da cotacao", "RS"));
        EnumConstConfigServicosTerceiros sms = EnumConstConfigServicosTerceiros.ENVIO_MENSAGENS_SMS;
        DadosTeste.configServico(sms, ConstantsEnvioMensagens.PROVEDOR.getChave(), "ZENVIA");
        DadosTeste.configServico(sms, ConstantsEnvioMensagens.API_TOKEN.getChave(), "token-tcad");
        DadosTeste.configServico(sms, ConstantsEnvioMensagens.TIPO_MENSAGEM.getChave(), "SMS");
        DadosTeste.configServico(sms, ConstantsEnvioMensagens.IDENTIFICADOR_REMETENTE.getChave(), "loja-teste");
        // The model's text lives in a ModeloEmail whose modelo field, "Sua cotacao esta pronta",
        // is the string later searched for in each delivered message.
        ModeloEmail texto = new ModeloEmail();
        texto.setDescricao("Cotacao por SMS");
        texto.setTituloEmail("Cotacao");
        texto.setModelo("Sua cotacao esta pronta");
        // Reassigned to the saved instance so the message model refers to the persisted text row.
        texto = serviceModeloEmail.saveOrUpdate(texto);
        ModeloEnvioMensagens modelo = new ModeloEnvioMensagens();
        modelo.setDescricao("SMS de cotacao");
        modelo.setEmpresa(empresa);
        modelo.setTipoEnvio(ConstEnumTpEnvioMsg.SMS.getValue());
        modelo.setModeloEmailMensagem(texto);
        modelo.setConfigServicosTerceiros(serviceConfigServicosTerceiros.get(sms));
        // Only the id is kept; the model is reloaded by id inside the sending transaction.
        Long idModelo = serviceModeloEnvioMensagens.saveOrUpdate(modelo).getIdentificador();

        // Unique 9-digit suffixes keep these numbers apart from those of earlier runs, so the
        // server's record for a number holds only this run's message; the two prefixes also keep
        // the pair distinct from each other.
        String telefone = "5551" + DadosTeste.unico(9);
        String outro = "5553" + DadosTeste.unico(9);
        CotacaoVendas cotacao = new CotacaoVendas();
        cotacao.setEmpresa(empresa);
        cotacao.setDataEmissao(new Date());
        // Recipients are joined with ';', and the test expects exactly one message per part of
        // this list.
        cotacao.setDestinatariosCotacao(telefone + ";" + outro);
        Long idCotacao = serviceCotacaoVendas.saveOrUpdate(cotacao).getIdentificador();

        // the web layer calls it with the quotation and model it has loaded
        DadosTeste.emTransacao(() -> {
            // A failure inside the transaction block is rethrown as IllegalStateException, so it
            // escapes the block and fails the test.
            try {
                // Quotation and model are read fresh by id in the same transaction the send runs
                // in, so their associations can be loaded while the service works with them.
                serviceCotacaoVendas.enviarCotacao(serviceCotacaoVendas.get(idCotacao), serviceModeloEnvioMensagens.get(idModelo));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            return null;
        });

        // Each number is queried separately, so a message that reached only one of them fails
        // exactly one of these two checks.
        assertTrue(DadosTeste.get(STAND_IN + "/stub/messages?to=" + telefone).contains("Sua cotacao esta pronta"));
        assertTrue(DadosTeste.get(STAND_IN + "/stub/messages?to=" + outro).contains("Sua cotacao esta pronta"));
        // Sending records are filtered by the model's id, skipping those without a model, and
        // flatMap gathers the individual messages of each; this runs in a transaction so
        // getMensagens can be loaded.
        List<EnvioMensagensMsg> enviadas = DadosTeste.emTransacao(() -> {
            List<EnvioMensagensMsg> l = serviceEnvioMensagens.findAll().stream()
                    .filter(e -> e.getModeloEnvioMensagens() != null && idModelo.equals(e.getModeloEnvioMensagens().getIdentificador()))
                    .flatMap(e -> e.getMensagens().stream()).toList();
            return l;
        });
        // one message for each recipient of the list
        assertEquals(List.of(telefone, outro), enviadas.stream().map(EnvioMensagensMsg::getNumeroDestinatario).sorted().toList());
        // The sort in the assertion above relies on the prefix "5551" sorting before "5553", so
        // the expected order holds whatever order the messages were sent in; here every message
        // must also be flagged enviadoComSucesso 1.
        assertTrue(enviadas.stream().allMatch(m -> m.getEnviadoComSucesso() == 1));

        // A new quotation has no recipients at all.
        CotacaoVendas semDestino = new CotacaoVendas();
        // With a model but no recipients, the call fails with code E.ERP.0199.002.
        assertEquals("E.ERP.0199.002", assertThrows(ExceptionInvalidData.class,
                () -> serviceCotacaoVendas.enviarCotacao(semDestino, new ModeloEnvioMensagens())).getErrorCode());
        // With a null model the code is E.ERP.0199.001 even though the recipients are also
        // missing, so the model is checked before the recipients.
        assertEquals("E.ERP.0199.001", assertThrows(ExceptionInvalidData.class,
                () -> serviceCotacaoVendas.enviarCotacao(semDestino, null)).getErrorCode());
    }
}
