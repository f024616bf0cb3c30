/*
 * Checks smart links at two levels. HelperSmartLink.buildSmartLink builds the link text and token
 * from the back-end address in the options plus the person, node and record ids.
 * ServiceSmartLinkImpl.urlToRedirect turns a node, record and token into the front-end address.
 * The first test saves the link before asking for the redirect, then clears the front-end and
 * back-end addresses in turn to reach each error. The second test builds a link through the
 * service with a full SMS message model and expects the message text at a local HTTP stub.
 */
package com.fenrevio.basementorservice.service.impl.smartlink;

import static com.fenrevio.basementorservice.FixturesGestao.httpGet;
import static com.fenrevio.basementorservice.FixturesGestao.session;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsEnvioMensagens;
import com.fenrevio.basementor.constants.enums.modeloenviomensagens.ConstEnumTpEnvioMsg;
import com.fenrevio.basementor.constants.enums.nodo.EnumConstNodos;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.ModeloEnvioMsgPessoa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SmartLink;
import com.fenrevio.basementor.model.vo.TelefonePessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.helpers.impl.smartlink.HelperSmartLink;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;

import org.hibernate.ReplicationMode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Surveys and smart links: the link made for a recipient points at the back end's redirect
 * with the person, node and record, and the redirect answers the front-end page of the record
 * only for the token of that link; a link built for a survey keeps its message model and sends it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSmartLinkImplTest {

    @Autowired
    ServiceSmartLinkImpl service;

    @Autowired
    HelperSmartLink helper;

    /**
     * Saves a node with a unique description and the given web path. The path becomes part of the
     * addresses checked below.
     */
    static Nodo nodo(String path) {
        Nodo n = new Nodo();
        n.setDescricao("Nodo " + FixturesSuprimentos.unico());
        n.setPathWeb(path);
        FixturesSuprimentos.save(n);
        return n;
    }

    @Test
    void linkOfARecipientRedirectsToTheRecordOnlyWithItsToken() throws Exception {
        // The path has slashes at both ends, yet the redirect below joins it to a front-end
        // address that ends in a slash with no doubled slash.
        Nodo pesquisa = nodo("/pesquisa-efetuada/");
        // This node's path, smart-link, is the segment that appears in the redirect address of the
        // link.
        Nodo smart = nodo("smart-link");
        Pessoa pessoa = FixturesSuprimentos.pessoa("Destinatário");
        FixturesSuprimentos.save(pessoa);
        OpcoesSistema opcoes = new OpcoesSistema();
        opcoes.setEnderecoAppWebBack("https://erp.exemplo/api/");
        opcoes.setEnderecoAppWebFront("https://erp.exemplo/app/");
        // The nanosecond clock serves as a record id that is unlikely to repeat between runs.
        long registro = System.nanoTime();

        SmartLink link = helper.buildSmartLink(null, EnumConstStatusObjeto.ATIVO, pesquisa, smart, pessoa, null, registro, null, opcoes);
        // Person, node and record ids are each hex-encoded in the query string, and the token
        // comes last.
        assertEquals("https://erp.exemplo/api/noauth/smart-link/redirect?pessoa=" + ToolHexString.encodeToHex(pessoa.getIdentificador().toString())
                + "&nodo=" + ToolHexString.encodeToHex(pesquisa.getIdentificador().toString())
                + "&identificador=" + ToolHexString.encodeToHex(String.valueOf(registro)) + "&token=" + link.getToken(), link.getLink());
        // The generated token is six characters long.
        assertEquals(6, link.getToken().length());
        // The link is stored before the redirect is asked for with its token.
        service.saveOrUpdate(link);

        assertEquals("https://erp.exemplo/app/pesquisa-efetuada/" + registro,
                service.urlToRedirect(pesquisa.getIdentificador(), registro, opcoes, link.getToken()));
        // Picks a six-character token that is sure to differ from the real one.
        String outro = link.getToken().equals("000000") ? "000001" : "000000";
        assertEquals("E.ERP.1969.006", assertThrows(ExceptionRuntimeBase.class,
                () -> service.urlToRedirect(pesquisa.getIdentificador(), registro, opcoes, outro)).getErrorCode());
        // Without a front-end address the redirect is refused with its own code, even with the
        // right token.
        opcoes.setEnderecoAppWebFront(null);
        assertEquals("E.ERP.1969.005", assertThrows(ExceptionRuntimeBase.class,
                () -> service.urlToRedirect(pesquisa.getIdentificador(), registro, opcoes, link.getToken())).getErrorCode());
        // An empty back-end address is refused while the link is being built.
        opcoes.setEnderecoAppWebBack("");
        assertEquals("E.ERP.1969.003", assertThrows(ExceptionValidacaoDados.class,
                () -> helper.buildSmartLink(null, EnumConstStatusObjeto.ATIVO, pesquisa, smart, pessoa, null, registro, null, opcoes)).getErrorCode());
    }

    @Test
    void linkKeepsItsMessageModelAndSendsIt() throws Exception {
        // The service uses the node with the SMART_LINK id, so it is created with that fixed id if
        // missing; replicate with IGNORE leaves any existing row as it is. Its path is then set to
        // smart-link on the node the session holds.
        tx(() -> {
            Nodo n = session().get(Nodo.class, Long.valueOf(EnumConstNodos.SMART_LINK.getValue()));
            if (n == null) {
                n = new Nodo();
                n.setIdentificador(Long.valueOf(EnumConstNodos.SMART_LINK.getValue()));
                n.setDescricao("Link inteligente");
                session().replicate(n, ReplicationMode.IGNORE);
            }
            n.setPathWeb("smart-link");
            return null;
        });
        String u = FixturesSuprimentos.unico();
        // Builds a unique phone number from the last 8 characters of the suffix: a suffix ending
        // in 12345678 gives 5511912345678. The suffix must therefore have at least 8 characters.
        String celular = "55119" + u.substring(u.length() - 8);
        ConfigServicosTerceiros config = new ConfigServicosTerceiros();
        config.setChave(EnumConstConfigServicosTerceiros.ENVIO_MENSAGENS_SMS.getChave());
        // Settings for the SMS sending service: provider, an API token unique per run, sender id
        // and message type.
        String[][] itens = {{ConstantsEnvioMensagens.PROVEDOR.getChave(), "ZENVIA"}, {ConstantsEnvioMensagens.API_TOKEN.getChave(), "token-" + u},
                {ConstantsEnvioMensagens.IDENTIFICADOR_REMETENTE.getChave(), "pesquisa"}, {ConstantsEnvioMensagens.TIPO_MENSAGEM.getChave(), "SMS"}};
        for (String[] i : itens) {
            ConfigServicosTercItem it = new ConfigServicosTercItem();
            it.setItem(i[0]);
            it.setValor(i[1]);
            it.setConfigServicosTerceiros(config);
            config.getItensConfig().add(it);
        }
        Pessoa pessoa = FixturesGestao.pessoa("Pesquisado " + u, FixturesGestao.cnpj());
        TelefonePessoa telefone = new TelefonePessoa();
        telefone.setTelefone(celular);
        // The phone is flagged for SMS so that it can receive the message.
        telefone.setEnviarSMS("1");
        telefone.setComplemento(pessoa.getComplemento());
        pessoa.getComplemento().getOutrosTelefones().add(telefone);
        ModeloEmail texto = new ModeloEmail();
        texto.setTituloEmail("Pesquisa");
        texto.setModelo("Responda a pesquisa " + u);
        ModeloEnvioMensagens modelo = new ModeloEnvioMensagens();
        modelo.setDescricao("Pesquisa " + u);
        modelo.setTipoEnvio(ConstEnumTpEnvioMsg.SMS.getValue());
        modelo.setModeloEmailMensagem(texto);
        modelo.setConfigServicosTerceiros(config);
        ModeloEnvioMsgPessoa destino = new ModeloEnvioMsgPessoa();
        destino.setPessoa(pessoa);
        destino.setModeloEnvioMensagens(modelo);
        modelo.getPessoasEnvio().add(destino);
        // Saved in reference order: the config and person before the text and model that refer to
        // them, and the recipient last.
        FixturesSuprimentos.save(config, pessoa, texto, modelo, destino);
        OpcoesSistema opcoes = new OpcoesSistema();
        opcoes.setEnderecoAppWebBack("https://erp.exemplo/api/");

        // Building through the service with a message model both returns the link and sends the
        // message to the model's recipients.
        SmartLink link = service.buildSmartLink(null, EnumConstStatusObjeto.ATIVO, nodo("pesquisa-efetuada"), pessoa, modelo, System.nanoTime(), null, opcoes);
        assertEquals(modelo.getIdentificador(), link.getModeloEnvioMensagens().getIdentificador());
        // The local stub answers with the messages it received for this number. The response is
        // also passed as the failure message of the check below.
        String recebidas = httpGet("http://127.0.0.1:18115/stub/messages?to=" + celular);
        assertTrue(recebidas.contains("Responda a pesquisa " + u), recebidas);
    }
}
