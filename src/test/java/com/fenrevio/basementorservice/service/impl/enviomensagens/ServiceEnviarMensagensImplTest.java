/*
 * Runs an SMS campaign end to end. ServiceBuildMensagensImpl builds an EnvioMensagens from a
 * ModeloEnvioMensagens, ServiceEnvioMensagensImpl stores it, and ServiceEnviarMensagensImpl sends
 * it with the configuration from config. Results are read back from the database. The messages
 * received at STAND_IN are counted through its /stub/messages path, before and after the same
 * batch is sent a second time.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import static com.fenrevio.basementorservice.FixturesGestao.cnpj;
import static com.fenrevio.basementorservice.FixturesGestao.httpGet;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsEnvioMensagens;
import com.fenrevio.basementor.constants.enums.modeloenviomensagens.ConstEnumTpEnvioMsg;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.EnvioMensagensMsg;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.ModeloEnvioMsgPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TelefonePessoa;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Messaging campaigns: a SMS model builds one message per phone
 * of its persons flagged for SMS, the batch is sent through the provider (the messages stand-in),
 * each result is stored, and sending again retries only the failed messages.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEnviarMensagensImplTest {

    static final String STAND_IN = "http://127.0.0.1:18115";

    @Autowired
    ServiceBuildMensagensImpl serviceBuild;

    @Autowired
    ServiceEnviarMensagensImpl serviceEnviar;

    @Autowired
    ServiceEnvioMensagensImpl serviceEnvio;

    /**
     * Builds the third-party service configuration under the SMS key with four items: provider, an
     * API token made unique with unico(), sender identifier and message type. Each item points
     * back to the config and sits in its list, and the config is saved once.
     */
    private ConfigServicosTerceiros config() {
        ConfigServicosTerceiros c = new ConfigServicosTerceiros();
        c.setChave(EnumConstConfigServicosTerceiros.ENVIO_MENSAGENS_SMS.getChave());
        String[][] itens = {{ConstantsEnvioMensagens.PROVEDOR.getChave(), "ZENVIA"}, {ConstantsEnvioMensagens.API_TOKEN.getChave(), "token-" + unico()},
                {ConstantsEnvioMensagens.IDENTIFICADOR_REMETENTE.getChave(), "loja"}, {ConstantsEnvioMensagens.TIPO_MENSAGEM.getChave(), "SMS"}};
        for (String[] i : itens) {
            ConfigServicosTercItem it = new ConfigServicosTercItem();
            it.setItem(i[0]);
            it.setValor(i[1]);
            it.setConfigServicosTerceiros(c);
            c.getItensConfig().add(it);
        }
        save(c);
        return c;
    }

    /**
     * Adds a phone to the other-phones list of the person's complemento, with sms as the "1" or
     * "0" flag.
     */
    private void telefone(Pessoa p, String numero, String sms) {
        TelefonePessoa t = new TelefonePessoa();
        t.setTelefone(numero);
        t.setEnviarSMS(sms);
        t.setComplemento(p.getComplemento());
        p.getComplemento().getOutrosTelefones().add(t);
    }

    @Test
    void smsCampaignIsSentAndOnlyFailuresAreRetried() throws Exception {
        String u = unico();
        // Puts the last eight characters of u after "55119", so u = "123456789" gives
        // "5511923456789"; u must be at least eight characters long.
        String celular = "55119" + u.substring(u.length() - 8);
        Pessoa cliente = pessoa("Cliente SMS " + u, cnpj());
        telefone(cliente, celular, "1");
        // "123" is flagged "1" and the test expects it to be the failed message, while the third
        // phone has flag "0".
        telefone(cliente, "123", "1");
        telefone(cliente, "5511900000000", "0");
        save(cliente);

        ModeloEmail texto = new ModeloEmail();
        texto.setTituloEmail("Oferta");
        texto.setModelo("Oferta " + u + ": 10% de desconto hoje.");
        ModeloEnvioMensagens modelo = new ModeloEnvioMensagens();
        modelo.setDescricao("Campanha " + u);
        modelo.setEmpresa(FixturesGestao.empresa());
        modelo.setTipoEnvio(ConstEnumTpEnvioMsg.SMS.getValue());
        modelo.setModeloEmailMensagem(texto);
        modelo.setConfigServicosTerceiros(config());
        ModeloEnvioMsgPessoa destino = new ModeloEnvioMsgPessoa();
        destino.setPessoa(cliente);
        destino.setModeloEnvioMensagens(modelo);
        modelo.getPessoasEnvio().add(destino);
        save(texto, modelo, destino);

        // The model is reloaded from the session inside tx, and the checked exceptions of
        // buildEnvioMensagens are rethrown as IllegalStateException because the lambda cannot
        // throw them.
        EnvioMensagens env = tx(() -> {
            try {
                return serviceBuild.buildEnvioMensagens(FixturesGestao.session().get(ModeloEnvioMensagens.class, modelo.getIdentificador()));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        // Two messages come from the two phones flagged "1"; the phone flagged "0" gives none.
        assertEquals(2, env.getMensagens().size());
        env = serviceEnvio.saveOrUpdateFlush(env);
        serviceEnviar.enviarMensagens(env.getIdentificador(), false, null);

        EnvioMensagens enviado = tx(() -> {
            // envId picks the newest batch of this model, and calling size() loads its messages
            // while the transaction is open, so they can be read after it ends.
            EnvioMensagens e = serviceEnvio.get(envId(modelo));
            e.getMensagens().size();
            return e;
        });
        // One message failed, so the batch must not be marked as fully sent.
        assertEquals((short) 0, (short) enviado.getTodasMsgEnviadas());
        EnvioMensagensMsg ok = enviado.getMensagens().stream().filter(m -> celular.equals(m.getNumeroDestinatario())).findFirst().orElseThrow();
        EnvioMensagensMsg falha = enviado.getMensagens().stream().filter(m -> "123".equals(m.getNumeroDestinatario())).findFirst().orElseThrow();
        assertEquals((short) 1, (short) ok.getEnviadoComSucesso());
        assertEquals((short) 0, (short) falha.getEnviadoComSucesso());
        assertTrue(falha.getDescStatusEnvio() != null && !falha.getDescStatusEnvio().isEmpty());
        String recebidas = httpGet(STAND_IN + "/stub/messages?to=" + celular);
        assertTrue(recebidas.contains("Oferta " + u), recebidas);
        // split with limit -1 gives one more piece than there are occurrences of the text, so one
        // message received gives 2; this is the baseline for the resend.
        int antes = recebidas.split("Oferta " + u, -1).length;

        // Sending the batch again retries only the failed message.
        serviceEnviar.enviarMensagens(enviado.getIdentificador(), false, null);
        // The count for the good number must not grow after the resend.
        assertEquals(antes, httpGet(STAND_IN + "/stub/messages?to=" + celular).split("Oferta " + u, -1).length);
    }

    /**
     * Returns the highest EnvioMensagens identificador for the model, read through the fixture
     * session; each run saves a new model, so this is the batch saved in this test.
     */
    private Long envId(ModeloEnvioMensagens modelo) {
        return (Long) FixturesGestao.session().createQuery("select max(e.identificador) from EnvioMensagens e where e.modeloEnvioMensagens.identificador = :m")
                .setParameter("m", modelo.getIdentificador()).uniqueResult();
    }
}
