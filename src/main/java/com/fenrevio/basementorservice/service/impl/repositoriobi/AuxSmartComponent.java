/*
 * Uploads a smart component to the remote BI repository and stores the numbers the repository
 * assigns. enviar loads the component by id and validates it. It then chooses between a new entry
 * and simple changes, resolves the server address and the database version code, delegates to
 * enviarSmartRepositorioInternal and saves the result. The internal method builds the same import
 * DTO used for BI records, sends it as compressed Base64 JSON to the import endpoint with the
 * smart-component type suffix, and copies control, serial, structure and repository-version
 * numbers back before saving.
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
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorproperties.local.NetworkPropertiesLocal;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorvalidator.entities.impl.smartcomponent.ValidSmartComponent;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacaoRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;

public class AuxSmartComponent {

    private final ServiceSmartComponentImpl serviceSmartComponentImpl;
    /**
     * Resolves the current Usuario and Empresa from the capsule values passed to enviar.
     */
    private final InterfaceStaticObjects sharedData;
    private final ServiceVersaoVersoesImpl serviceVersao;
    /**
     * Errors recorded by isValidData are read back through hasErrors and getContainer, so those
     * reads follow the isValidData call for the same component.
     */
    private final ValidSmartComponent validImportacao;
    private static final TLogger logger = TLogger.get(SCompEnvioRepositorioBI.class);

    public AuxSmartComponent(ServiceSmartComponentImpl serviceSmartComponentImpl, InterfaceStaticObjects sharedData, ServiceVersaoVersoesImpl serviceVersao, ValidSmartComponent validImportacao) {
        this.serviceSmartComponentImpl = serviceSmartComponentImpl;
        this.sharedData = sharedData;
        this.serviceVersao = serviceVersao;
        this.validImportacao = validImportacao;
    }

    /**
     * Validation failures stop the upload before any network call, raising ExceptionInvalidData
     * with code E.GEN.000028 and the validator's messages as text.
     */
    void enviar(String idSmartComponent, CapsEmpresa capsEmpresa, CapsUsuario capsUsuario) throws ExceptionBase {

        SmartComponent smart = serviceSmartComponentImpl.getOrThrow(idSmartComponent);
        validImportacao.isValidData(smart);
        if (validImportacao.hasErrors()) {
            throw new ExceptionInvalidData("E.GEN.000028", new Object[]{validImportacao.getContainer().asString()});
        }

        // Of the values gathered here, the description is the one that reaches the upload, as the
        // change text sent with it.
        DTOImportacaoBIImportacaoRes imp = new DTOImportacaoBIImportacaoRes();
        imp.setIdentificador(smart.getIdentificador());
        imp.setNumeroControle(smart.getNumeroControle());
        imp.setDescricaoBIAlteracoes(smart.getDescricao());
        imp.setNodos(new LinkedList<>());
        smart.getNodos().forEach((i) -> imp.getNodos().add(i.getIdentificador()));

        EnumConstAlteracaoBI tipoAlteracoes;
        // A component whose code has no data is sent as a new entry (TIPO_CRIACAO_NOVO_BI); one
        // with a code is sent as simple changes.
        if (!ToolMethods.isStrWithData(smart.getCodigoSmartComponent())) {
            tipoAlteracoes = EnumConstAlteracaoBI.TIPO_CRIACAO_NOVO_BI;
        } else {
            tipoAlteracoes = EnumConstAlteracaoBI.TIPO_ALTERACOES_SIMPLES;
        }

        String servidor = NetworkPropertiesLocal.getInstance().getEnderecoServidorAtendimentos(null);

        // The version code defaults to "0" when no MENTOR_BD version info exists; unlike a blank
        // value, "0" passes through getArquivoBI unchanged and becomes version 0.
        DTOInfoVersao info = serviceVersao.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        String codigoVersaoSistema = "0";
        if (info != null) {
            codigoVersaoSistema = String.valueOf(info.getCodigo());
        }

        String alteracoes = "";
        if (imp != null) {
            alteracoes = imp.getDescricaoBIAlteracoes();
        }
        // The internal call already saves when the server returns a result; the save below stores
        // the returned instance again, and it also runs when there was no result.
        smart = enviarSmartRepositorioInternal(smart, sharedData.getUsuario(capsUsuario.get()), sharedData.getEmpresa(capsEmpresa.get()), alteracoes, servidor, codigoVersaoSistema, tipoAlteracoes);
        this.serviceSmartComponentImpl.saveOrUpdate(smart);
    }

    SmartComponent enviarSmartRepositorioInternal(SmartComponent smart, Usuario user, Empresa empresa, String alteracoes, String servidor, String codigoVersaoSistema, EnumConstAlteracaoBI tipoAlteracao) throws ExceptionInvalidState {
        // The component's own responsible person is used first, and the sending user's person is
        // the fallback. This lookup runs outside the try, so a failure here propagates without
        // being wrapped in ExceptionInvalidState.
        Pessoa pessoaRes = smart.getPessoaResponsavel();
        if (pessoaRes == null) {
            pessoaRes = user.getUsuarioBasico().getPessoa();
        }
        try {
            DTOImportacaoBIImportacao d = new DTOImportacaoBIImportacao();
            d.setAlteracao(alteracoes);
            d.setArquivoBI(new AuxRepositorio().getArquivoBI(smart, codigoVersaoSistema));
            d.setDescricao(smart.getObservacao());
            d.setNomeBI(smart.getDescricao());
            d.setNumeroControle(smart.getNumeroControle());
            d.setSerialLocalBI(smart.getSerialLocal());
            d.setNumeroEstrutura(smart.getNrVersaoEstrutura());
            // Both version fields in the request take the repository version number.
            d.setNumeroVersao(smart.getNumeroVersaoRep());
            d.setNumeroVersaoRep(smart.getNumeroVersaoRep());
            d.setCpfPessoaReponsavel(pessoaRes.getComplemento().getCnpj());
            d.setTipoAlteracao(tipoAlteracao.getValue());
            d.setCnpjEmpresaReponsavel(empresa.getPessoa().getComplemento().getCnpj());
            d.setIdentificadorReg(smart.getIdentificador());
            d.setTipo(EnumConstTipoRepositorioBI.BI.getValue());

            TypeReference<WebDTOResult<DTOImportacaoBIImportacao>> type = new TypeReference<WebDTOResult<DTOImportacaoBIImportacao>>() {
            };
            // Same encoding chain as BI uploads: JSON, then compression, then Base64.
            String temp = ToolJson.toJson(d);
            byte[] data = ToolZipUtils.compress(temp);
            temp = ToolBase64.encodeBase64(data);
            // The SMART_COMPONENT suffix selects the smart-component import on the server.
            WebDTOResult<DTOImportacaoBIImportacao> w = (WebDTOResult) ToolRESTWebServiceClient.createServicePost(servidor, "/noauth/internal-services/repositorio-bi/importar-bi-zip/" + EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue(), temp, type);
            if (!ToolMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{w.getMessage()});
            }
            // Control number, serial, structure version and repository version come from the
            // server's returned DTO; the saved copy is what the method returns.
            if (w.getResult() != null) {
                DTOImportacaoBIImportacao imp = w.getResult();
                smart.setNumeroControle(imp.getNumeroControle());
                smart.setSerialLocal(imp.getSerialLocalBI());
                smart.setNrVersaoEstrutura(imp.getNumeroEstrutura());
                smart.setNumeroVersaoRep(imp.getNumeroVersaoRep());
                smart = this.serviceSmartComponentImpl.saveOrUpdate(smart);
            }
            return smart;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{ex.getMessage()});
        }
    }
}
