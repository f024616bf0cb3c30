/*
 * Spring service for SubdivisaoOSProdSobEnc that resolves a barcode or a two-part code to an open
 * sub-OS and lists its equipment. Both lookups read dynamic PCP options by building them through
 * HelperOpcoesPCP and querying the items with CompOpcoes. getDadosBasicosOS reattaches the company
 * and options to the Hibernate session before reading them. getEquipamentos accepts a search
 * string only when the dynamic equipment search option is on.
 */
package com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.codigobarras.CompCodigoBarras;
import com.fenrevio.basementorservice.dao.impl.DaoSubdivisaoOSProdSobEncImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.vo.ossobencomenda.DTOSubOsSobEncomendaRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;
import org.springframework.stereotype.Service;

@SuppressWarnings("ALL")
@Service
public class ServiceSubdivisaoOSProdSobEncImpl extends ServiceGenericEntityImpl<SubdivisaoOSProdSobEnc, Long, DaoSubdivisaoOSProdSobEncImpl> {

    private final CompCodigoBarras compCodigoBarras;

    private final HelperOpcoesPCP helperOpcoesPCP;

    public ServiceSubdivisaoOSProdSobEncImpl(CompCodigoBarras compCodigoBarras, HelperOpcoesPCP helperOpcoesPCP, DaoSubdivisaoOSProdSobEncImpl daoSubdivisaoOSProdSobEncImpl) {
        super(daoSubdivisaoOSProdSobEncImpl);
        this.compCodigoBarras = compCodigoBarras;
        this.helperOpcoesPCP = helperOpcoesPCP;
    }

    public DTOSubOsSobEncomendaRes getDadosBasicosOS(String codigo, Empresa empresa, OpcoesPCP opcoes) {
        // Session.lock with LockMode.NONE reassociates the detached empresa and opcoes with the
        // current session without locking database rows, before either is read below.
        getGenericDao().getSession().lock(empresa, LockMode.NONE);
        getGenericDao().getSession().lock(opcoes, LockMode.NONE);
        EnumConstCodigoBarras tipo = compCodigoBarras.identificaTipoCodBarras(codigo);
        // The RESPEITAR_EMPRESA_OS_APONTAMENTO option, read as a Short and mapped to
        // EnumConstantsMentorSimNao, is passed to both DAO lookups, which decide how it filters by
        // empresa.
        EnumConstantsMentorSimNao filtrarEmpresaApontamento = EnumConstantsMentorSimNao.get(CompOpcoes.getOption(helperOpcoesPCP.build(opcoes).getItens(), EnumConstOpcoesPCPOP.RESPEITAR_EMPRESA_OS_APONTAMENTO, Short.class));
        if (isEquals(EnumConstCodigoBarras.CODIGO_BARRAS_OS_SOB_ENC, tipo))
            return getDao().getDadosBasicosOSAbertaCodBarras(codigo, empresa, filtrarEmpresaApontamento);
        String[] parts = TString.splitString(codigo);
        // Two parts become a Long OS code and a Short sub-OS code. Non-numeric parts throw
        // NumberFormatException, and any other shape returns null.
        if (parts != null && parts.length == 2) {
            String codigoOs = parts[0];
            String codigoSubOs = parts[1];
            return getDao().getDadosBasicosAbertaOS(Long.valueOf(codigoOs), Short.valueOf(codigoSubOs), empresa, filtrarEmpresaApontamento);
        }
        return null;
    }

    /**
     * Without a query or without opcoesPCP, the DAO is called with pesquisaDinamica NAO and the
     * query as given. With both, the query is hex-decoded, which throws ExceptionDecodeHexString
     * when it is not valid hex. The option PESQUISA_DINAMICA_EQUIPAMENTOS must then be
     * affirmative, or ExceptionErroProgramacao is thrown.
     */
    public WebDTOResult<DTOSubOsSobEncomendaRes> getEquipamentos(OpcoesPCP opcoesPCP, Long idSubOS, String query) throws ExceptionDecodeHexString {
        Short pesquisaDinamica = EnumConstantsMentorSimNao.NAO.getValue();
        if (isStrWithData(query) && isNotNull(opcoesPCP)) {
            query = ToolHexString.decodeToStr(query);
            // opcoesPCP is reloaded before its options are built, so the check reads the reloaded
            // option values.
            reload(opcoesPCP);
            pesquisaDinamica = CompOpcoes.getOption(helperOpcoesPCP
                    .build(opcoesPCP).getItens(), EnumConstOpcoesPCPOP.PESQUISA_DINAMICA_EQUIPAMENTOS, Short.class);
            if (!isAffimative(pesquisaDinamica)) {
                throw new ExceptionErroProgramacao("E.ERP.0693.003");
            }
        }
        WebDTOResult w = new WebDTOResult();
        List<Map<String, Object>> res = getDao().getEquipamentos(pesquisaDinamica, idSubOS, query);
        return w.setResult(res);

    }

    /**
     * The barcode string goes to the DAO unchanged, and the DAO decides what an unknown code
     * returns.
     */
    public SubdivisaoOSProdSobEnc getByCodigoBarras(String codBarras) {
        return getDao().getByCodigoBarras(codBarras);
    }
}
