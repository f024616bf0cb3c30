/*
 * Packages a business intelligence definition or a smart component and sends it to a remote
 * repository over REST. Both public methods follow the same path: they fill one
 * DTOImportacaoBIImportacao, serialize it to JSON, compress it, Base64-encode it and post it to
 * the repository path for their type. Any failure, including a non-success status from the server,
 * is logged and rethrown as ExceptionInvalidState with the key E.ERP.0747.021. The smart-component
 * path also writes the identifiers the repository returns back into the component it was given.
 */
package com.fenrevio.basementorservice.components.businessintelligence.repositorio;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstAlteracaoBI;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceNodo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;
import java.util.List;

/**
 * Componente para envio das informações para o repositório de BI
 *
 */
public class CompEnvioRepositorioBI {

    /**
     * One logger shared by every instance; each caught failure is logged here with its stack trace
     * before it is rethrown.
     */
    private static final TLogger logger = TLogger.get(CompEnvioRepositorioBI.class);

    /**
     * Envia o Objeto BI para o repositório, caso ocorra algum erro é retornado exception.
     *
     * @param bi             - Bi a ser salvo.
     * @param alteracoes     - Alteração realizada no BI.
     * @param servidor       - URL servidor.
     * @param codigoVersaoSistema - Código da versão do sistema atual.
     * @param tipoAlteracao  - Tipo da alteração realizada.
     * @throws ExceptionInvalidState - Caso o envio falhe.
     */
    public void enviarBIRepositorio(BusinessIntelligence bi, String alteracoes, String servidor, String codigoVersaoSistema, EnumConstAlteracaoBI tipoAlteracao) throws ExceptionInvalidState {

        // Everything that can fail sits inside this try, including null lookups on the BI and the
        // status check below. All of these leave the method as ExceptionInvalidState with key
        // E.ERP.0747.021 and the original message.
        try {
            DTOImportacaoBIImportacao d = new DTOImportacaoBIImportacao();

            d.setAlteracao(alteracoes);
            // The entity travels as a hex string of its exported bytes, tagged with the current
            // system version.
            d.setArquivoBI(getArquivoBI(bi, codigoVersaoSistema));
            d.setDescricao(bi.getObservacao());
            d.setNodos(getNodos(bi));
            d.setNomeBI(bi.getDescricao());;
            d.setNumeroControle(bi.getNumeroControle());
            d.setNumeroEstrutura(bi.getNrVersaoEstruturaBI());
            d.setNumeroVersao(bi.getNumeroVersao());
            d.setNumeroVersaoRep(bi.getNumeroVersaoRep());

            // The responsible-person document is read from the cnpj field of the person's
            // complement. If the BI has no responsible person, the NullPointerException ends in
            // the catch below.
            d.setCpfPessoaReponsavel(bi.getPessoaResponsavel().getComplemento().getCnpj());
            d.setSerialLocalBI(bi.getSerialLocalBI());
            d.setTipoAlteracao(tipoAlteracao.getValue());
            d.setTipoBI(bi.getTipoBI());
            d.setCnpjEmpresaReponsavel(bi.getEmpresa().getPessoa().getComplemento().getCnpj());
            d.setIdentificadorReg(bi.getIdentificador());
            d.setTipo(EnumConstTipoRepositorioBI.BI.getValue());

            // The payload is built in a fixed order: JSON first, then compressed bytes, then
            // Base64 text. The receiving endpoint ends in "zip", so the encoding steps have to
            // stay in this order.
            String temp = ToolJson.toJson(d);
            byte[] data = ToolZipUtils.compress(temp);
            temp = ToolBase64.encodeBase64(data);

            WebDTOResult w = ToolRESTWebServiceClient.createServicePost(servidor, "/noauth/internal-services/repositorio-bi/importar-bi-zip/" + EnumConstTipoRepositorioBI.BI.getValue(), temp, WebDTOResult.class);
            // An exception thrown here is caught by the enclosing catch and rewrapped there, so
            // callers only ever see key E.ERP.0747.021.
            if (!ToolMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                throw new ExceptionInvalidState("", new Object[]{w.getMessage()});
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Envia o SmartComponent para o repositório, caso ocorra algum erro é retornado exception.
     *
     * @param smart              - SmartComponent a ser salvo.
     * @param user               - Usuário cuja pessoa é usada quando o componente não tem responsável.
     * @param empresa            - Empresa responsável.
     * @param alteracoes         - Alteração realizada no componente.
     * @param servidor           - URL servidor.
     * @param codigoVersaoSistema - Código da versão do sistema atual.
     * @param tipoAlteracao      - Tipo da alteração realizada.
     * @return o SmartComponent atualizado com os dados retornados pelo repositório.
     * @throws ExceptionInvalidState - Caso o envio falhe.
     */
    public SmartComponent enviarSmartRepositorio(SmartComponent smart, Usuario user, Empresa empresa, String alteracoes, String servidor, String codigoVersaoSistema, EnumConstAlteracaoBI tipoAlteracao) throws ExceptionInvalidState {

        // The requesting user's person stands in when the component has no responsible person.
        // This lookup sits outside the try, so a failure here propagates as is instead of being
        // turned into ExceptionInvalidState.
        Pessoa pessoaRes = smart.getPessoaResponsavel();
        if (pessoaRes == null) {
            pessoaRes = user.getUsuarioBasico().getPessoa();
        }

        try {
            DTOImportacaoBIImportacao d = new DTOImportacaoBIImportacao();

            d.setAlteracao(alteracoes);
            d.setArquivoBI(getArquivoBI(smart, codigoVersaoSistema));
            d.setDescricao(smart.getObservacao());
            d.setNomeBI(smart.getDescricao());

            d.setNumeroControle(smart.getNumeroControle());
            d.setNumeroEstrutura(smart.getNrVersaoEstrutura());
            d.setNumeroVersao(smart.getNumeroVersaoRep());
            d.setNumeroVersaoRep(smart.getNumeroVersaoRep());

            d.setCpfPessoaReponsavel(pessoaRes.getComplemento().getCnpj());
            d.setSerialLocalBI(smart.getSerialLocal());
            d.setTipoAlteracao(tipoAlteracao.getValue());
            d.setCnpjEmpresaReponsavel(empresa.getPessoa().getComplemento().getCnpj());
            d.setIdentificadorReg(smart.getIdentificador());
            d.setTipo(EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue());

            // The anonymous subclass keeps the full generic type at runtime, so the JSON result
            // field can be read as a DTOImportacaoBIImportacao rather than as an untyped map.
            TypeReference<WebDTOResult<DTOImportacaoBIImportacao>> type = new TypeReference<WebDTOResult<DTOImportacaoBIImportacao>>() {
            };

            String temp = ToolJson.toJson(d);
            byte[] data = ToolZipUtils.compress(temp);
            temp = ToolBase64.encodeBase64(data);

            WebDTOResult<DTOImportacaoBIImportacao> w = ToolRESTWebServiceClient.createServicePost(servidor, "/noauth/internal-services/repositorio-bi/importar-bi-zip/" + EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue(), temp, type);
            if (!ToolMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
                throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{w.getMessage()});
            }
            // The repository's control number, local serial, structure version and repository
            // version are copied onto the given component. The same instance is returned, so the
            // caller's object is changed in place.
            if (w.getResult() != null) {
                DTOImportacaoBIImportacao imp = w.getResult();
                if (imp != null) {
                    smart.setNumeroControle(imp.getNumeroControle());
                    smart.setSerialLocal(imp.getSerialLocalBI());
                    smart.setNrVersaoEstrutura(imp.getNumeroEstrutura());
                    smart.setNumeroVersaoRep(imp.getNumeroVersaoRep());
                }
            }
            return smart;

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionInvalidState("E.ERP.0747.021", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Collects the identifiers of the BI's nodes, keeping the order in which the nodes are listed.
     * If the node list has no data, the result is an empty list, never null.
     */
    private List<Long> getNodos(BusinessIntelligence bi) {
        List<Long> nodos = new LinkedList<>();
        if (ToolMethods.isWithData(bi.getBusinessIntelligenceInf().getNodos())) {
            for (BusinessIntelligenceNodo nodo : bi.getBusinessIntelligenceInf().getNodos()) {
                nodos.add(nodo.getNodo().getIdentificador());
            }
        }
        return nodos;
    }

    private String getArquivoBI(Object bi, String codigoVersaoSistema) throws ExceptionIO {
        // Uses the application context's CompExpImpEntityXML bean to export the entity.
        // Long.valueOf throws NumberFormatException when the version code is null or not numeric;
        // both callers catch it and wrap it.
        byte[] dados = Context.get(CompExpImpEntityXML.class).entityToByte(bi, Long.valueOf(codigoVersaoSistema));
        return ToolHexString.encodeToHex(dados);
    }

}
