/*
 * Uploads an event to the remote BI repository, following the same steps used for smart
 * components. enviar loads the event by id, validates it, picks the change type from its eSocial
 * code, resolves the server address and the database version code, then calls enviarInternal and
 * saves the result. enviarInternal fills the shared import DTO, with the responsible person taken
 * from the sending user. It posts the DTO as compressed Base64 JSON to the import endpoint and
 * copies the assigned control, serial, structure and repository-version numbers back into the
 * event before persisting it.
 */
package com.fenrevio.basementorservice.service.impl.repositoriobi;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstAlteracaoBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorproperties.local.NetworkPropertiesLocal;
import com.fenrevio.basementorservice.service.impl.evento.ServiceEventoImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorvalidator.entities.impl.evento.ValidEvento;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacaoRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;

public class AuxSmartEvento {

    private final ServiceEventoImpl serviceEventoImpl;
    /**
     * Resolves the current Usuario and Empresa from the capsule values passed to enviar.
     */
    private final InterfaceStaticObjects sharedData;
    private final ServiceVersaoVersoesImpl serviceVersao;
    /**
     * Errors recorded by isValidData are read back through hasErrors and getContainer for the same
     * event.
     */
    private final ValidEvento validImportacao;
    private static final TLogger logger = TLogger.get(SCompEnvioRepositorioBI.class);

    public AuxSmartEvento(ServiceEventoImpl serviceEventoImpl, InterfaceStaticObjects sharedData, ServiceVersaoVersoesImpl serviceVersao, ValidEvento validImportacao) {
        this.serviceEventoImpl = serviceEventoImpl;
        this.sharedData = sharedData;
        this.serviceVersao = serviceVersao;
        this.validImportacao = validImportacao;
    }

    /**
     * Validation errors stop the upload before any network call, as ExceptionInvalidData with code
     * E.GEN.000028 carrying the validator's messages.
     */
    void enviar(String idEvento, CapsEmpresa capsEmpresa, CapsUsuario capsUsuario) throws ExceptionBase {

        Evento smart = serviceEventoImpl.getOrThrow(idEvento);
        validImportacao.isValidData(smart);
        if (validImportacao.hasErrors()) {
            throw new ExceptionInvalidData("E.GEN.000028", new Object[]{validImportacao.getContainer().asString()});
        }

        // The node list stays empty for events; the description collected here becomes the change
        // text for the upload.
        DTOImportacaoBIImportacaoRes imp = new DTOImportacaoBIImportacaoRes();
        imp.setIdentificador(smart.getIdentificador());
        imp.setNumeroControle(smart.getNumeroControle());
        imp.setDescricaoBIAlteracoes(smart.getDescricao());
        imp.setNodos(new LinkedList<>());

        EnumConstAlteracaoBI tipoAlteracoes;
        // An event whose eSocial code has no data is sent as a new entry (TIPO_CRIACAO_NOVO_BI);
        // one with a code is sent as simple changes.
        if (!ToolMethods.isStrWithData(smart.getCodigoEsocial())) {
            tipoAlteracoes = EnumConstAlteracaoBI.TIPO_CRIACAO_NOVO_BI;
        } else {
            tipoAlteracoes = EnumConstAlteracaoBI.TIPO_ALTERACOES_SIMPLES;
        }

        String servidor = NetworkPropertiesLocal.getInstance().getEnderecoServidorAtendimentos(null);

        // Without MENTOR_BD version info the code stays "0", which getArquivoBI passes on as
        // version 0 rather than replacing it with 1.
        DTOInfoVersao info = serviceVersao.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        String codigoVersaoSistema = "0";
        if (info != null) {
            codigoVersaoSistema = String.valueOf(info.getCodigo());
        }

        String alteracoes = "";
        if (imp != null) {
            alteracoes = imp.getDescricaoBIAlteracoes();
        }
        // enviarInternal already saves when the server returns a result; the save below persists
        // the returned instance again, including when no result came back.
        smart = this.enviarInternal(smart, sharedData.getUsuario(capsUsuario.get()), sharedData.getEmpresa(capsEmpresa.get()), alteracoes, servidor, codigoVersaoSistema, tipoAlteracoes);
        this.serviceEventoImpl.saveOrUpdate(smart);
    }

    Evento enviarInternal(Evento evento, Usuario user, Empresa empresa, String alteracoes, String servidor, String codigoVersaoSistema, EnumConstAlteracaoBI tipoAlteracao) throws ExceptionInvalidState {
        // The responsible person is taken from the sending user's basic user record; this runs
        // outside the try, so a null user propagates unwrapped.
        Pessoa pessoaRes = user.getUsuarioBasico().getPessoa();
        if (pessoaRes == null) {
            pessoaRes = user.getUsuarioBasico().getPessoa();
        }
        try {
            DTOImportacaoBIImportacao d = new DTOImportacaoBIImportacao();
            d.setAlteracao(alteracoes);
            d.setArquivoBI(new AuxRepositorio().getArquivoBI(evento, codigoVersaoSistema));
            // The event description fills both the description and the name fields of the request.
            d.setDescricao(evento.getDescricao());
            d.setNomeBI(evento.getDescricao());
            d.setNumeroControle(evento.getNumeroControle());
            d.setSerialLocalBI(evento.getSerialLocal());
            d.setNumeroEstrutura(evento.getNrVersaoEstrutura());
            // Both version fields in the request take the repository version number.
            d.setNumeroVersao(evento.getNumeroVersaoRep());
            d.setNumeroVersaoRep(evento.getNumeroVersaoRep());
            d.setCpfPessoaReponsavel(pessoaRes.getComplemento().getCnpj());
            d.setTipoAlteracao(tipoAlteracao.getValue());
            d.setCnpjEmpresaReponsavel(empresa.getPessoa().getComplemento().getCnpj());
            d.setIdentificadorReg(evento.getIdentificador());
            d.setTipo(EnumConstTipoRepositorioBI.BI.getValue());

            TypeReference<WebDTOResult<DTOImportacaoBIImportacao>> type = new TypeReference<WebDTOResult<DTOImportacaoBIImportacao>>() {
            };
            // Same encoding chain as the other uploads: JSON, then compression, then Base64.
            String temp = ToolJson.toJson(d);
            byte[] data = ToolZipUtils.compress(temp);
            temp = ToolBase64.encodeBase64(data);
            // The path suffix is the smart-component type value.
            WebDTOResult<DTOImportacaoBIImportacao> w = (WebDTOResult) ToolRESTWebServiceClient.createServicePost(servidor, "/noauth/internal-services/repositorio-bi/importar-bi-zip/" + EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue(), temp, type);
            if (!ToolMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{w.getMessage()});
            }
            // The event is updated and saved only when a result is returned; the saved instance is
            // what the method returns.
            if (w.getResult() != null) {
                DTOImportacaoBIImportacao imp = w.getResult();
                evento.setNumeroControle(imp.getNumeroControle());
                evento.setSerialLocal(imp.getSerialLocalBI());
                evento.setNrVersaoEstrutura(imp.getNumeroEstrutura());
                evento.setNumeroVersaoRep(imp.getNumeroVersaoRep());
                evento = this.serviceEventoImpl.saveOrUpdate(evento);
            }
            return evento;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{ex.getMessage()});
        }
    }
}
