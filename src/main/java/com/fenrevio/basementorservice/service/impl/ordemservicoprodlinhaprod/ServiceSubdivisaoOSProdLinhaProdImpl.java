/*
 * Spring service for SubdivisaoOSProdLinhaProd records that mostly forwards lookups and report
 * queries to DaoSubdivisaoOsProdLinProdImpl. Two methods carry their own logic. verificarFecharOs
 * closes a record once its apontada PRODUCAO quantity reaches the planned quantity, but only when
 * the PCP option allows it. getDadosBasicosOS accepts either a barcode recognised by
 * CompCodigoBarras or a code that splits into an OS number and a sub-OS number. getEquipamentos
 * wraps the DAO's rows in a WebDTOResult.
 */
package com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod;

import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.components.codigobarras.CompCodigoBarras;
import com.fenrevio.basementorservice.dao.impl.DaoSubdivisaoOsProdLinProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.vo.oslinhaprod.DTOSubOsLinhaProdRes;
import com.fenrevio.touchvomodel.vo.ossobencomenda.DTOSubOsSobEncomendaRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("ALL")
public class ServiceSubdivisaoOSProdLinhaProdImpl extends ServiceGenericEntityImpl<SubdivisaoOSProdLinhaProd, Long, DaoSubdivisaoOsProdLinProdImpl> {

    /**
     * Field-injected rather than passed to the constructor. Only getDadosBasicosOS uses it, to
     * classify the incoming code.
     */
    @Autowired
    CompCodigoBarras compCodigoBarras;

    @Autowired
    public ServiceSubdivisaoOSProdLinhaProdImpl(DaoSubdivisaoOsProdLinProdImpl daoSubdivisaoOsProdLinProdImpl) {
        super(daoSubdivisaoOsProdLinProdImpl);
    }

    public Double getQuantidadeApontada(EnumConstTipoProducao enumConstTipoProducao, SubdivisaoOSProdLinhaProd subdivisaoOSProd) {
        return getDao().getQuantidadeApontada(enumConstTipoProducao, subdivisaoOSProd);
    }

    public SubdivisaoOSProdLinhaProd getSubDivOsProducao(Long codOs, Short codSubOs, GradeCor gradeCor) {
        return getDao().getSubDivOsProducao(codOs, codSubOs, gradeCor);
    }

    /**
     * Returns the same instance unchanged when the option getFecharOSQndoApontadoLP is not 1.
     * Otherwise it compares the planned quantity with the DAO's apontada total for
     * EnumConstTipoProducao.PRODUCAO. With 100 planned and 100 apontada, the record gets dataFech
     * and is saved; with 99.5 apontada, nothing is written. Callers should use the returned
     * object, since after a save it is whatever saveOrUpdate returned.
     */
    public SubdivisaoOSProdLinhaProd verificarFecharOs(OpcoesPCP opcoesPCP, SubdivisaoOSProdLinhaProd subdivisaoOSProd, Date dataFech) {
        // opcoesPCP is dereferenced here, so it must not be null.
        if (!ToolMethods.isEquals(opcoesPCP.getFecharOSQndoApontadoLP(), Short.valueOf((short) 1))) {
            return subdivisaoOSProd;
        }
        Double qtdApontada = getDao().getQuantidadeApontada(EnumConstTipoProducao.PRODUCAO, subdivisaoOSProd);
        // A planned quantity equal to the apontada total already counts as complete. qtdApontada
        // is unboxed for the comparison, so a null from the DAO throws NullPointerException.
        if (subdivisaoOSProd.getQuantidadePrevista() <= qtdApontada) {
            subdivisaoOSProd.setDataFechamento(dataFech);
            subdivisaoOSProd = getDao().saveOrUpdate(subdivisaoOSProd);
        }
        return subdivisaoOSProd;
    }

    public List<SubdivisaoOSProdLinhaProd> getAltCriadas(Date lastDateSync, Long idGrupoProdutos) {
        return getDao().getAltCriadas(lastDateSync, idGrupoProdutos);
    }

    public List<SubdivisaoOSProdLinhaProd> getSubOS(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getDao().getSubOS(dataInicial, dataFinal, empresa);
    }

    public List<EventoOsProducaoLinhaProd> pesquisarEventosSubOS(SubdivisaoOSProdLinhaProd sub) {
        return getGenericDao().pesquisarEventosSubOS(sub);
    }

    public SubdivisaoOSProdLinhaProd getByGradeCor(GradeCor gradeCor) {
        return getGenericDao().getByGradeCor(gradeCor);
    }

    public SubdivisaoOSProdLinhaProd getByCodigoBarras(String codBarrasLinha) {
        return getDao().getByCodigoBarras(codBarrasLinha);
    }

    /**
     * The barcode check comes first. Only a code not identified as CODIGO_BARRAS_OS_LINHA_PROD
     * falls through to the split form.
     */
    public DTOSubOsLinhaProdRes getDadosBasicosOS(String codigo, Empresa empresa) {

        EnumConstCodigoBarras tipo = compCodigoBarras.identificaTipoCodBarras(codigo);

        if (isEquals(EnumConstCodigoBarras.CODIGO_BARRAS_OS_LINHA_PROD, tipo)) {
            return getDao().getDadosBasicosOSAbertaCodBarras(codigo, empresa);
        }

        String[] parts = TString.splitString(codigo);
        // Exactly two parts are required: parts "123" and "4" become OS 123 and sub-OS 4. A
        // non-numeric part, or a second part above 32767, makes valueOf throw
        // NumberFormatException. Any other number of parts, or a null split, returns null.
        if ((parts != null) && (parts.length == 2)) {
            String codigoOs = parts[0];
            String codigoSubOs = parts[1];
            return getDao().getDadosBasicosAbertaOS(Long.valueOf(codigoOs), Short.valueOf(codigoSubOs), empresa);
        }

        return null;
    }

    public WebDTOResult<DTOSubOsSobEncomendaRes> getEquipamentos(Long idSubOS, Long idFaseProdutiva) {
        // The raw WebDTOResult lets the DAO's list of row maps be stored as the result without a
        // cast. The method returns whatever setResult returns.
        WebDTOResult w = new WebDTOResult();
        List<Map<String, Object>> res = getDao().getEquipamentos(idSubOS, idFaseProdutiva);
        return w.setResult(res);
    }

    public SubdivisaoOSProdLinhaProd getSubOsProducaoEmpresa(Long codOs, Short codSubOs, Empresa empresa) {
        return getDao().getSubOsProducaoEmpresa(codOs, codSubOs, empresa);
    }

    /**
     * Takes the same sixteen filter parameters as the other report queries, in the same order,
     * plus the PlanejamentoProdLinhaProd pl, which is passed last to the DAO.
     */
    public List<Map<String, Object>> getFormProdPSubOS(
            Short filtraProduto,
            Long prodInicial,
            Long prodFinal,
            Short filtraData,
            Date dataInicial,
            Date dataFinal,
            Short filtraEspecie,
            Long especieInicial,
            Long especieFinal,
            Short filtraSubEspecie,
            Long subEspecieInicial,
            Long subEspecieFinal,
            Short filtraFabricante,
            Long fabricanteInicial,
            Long fabricanteFinal,
            Long periodoProducao,
            PlanejamentoProdLinhaProd pl) {
        return getGenericDao().getFormProdPSubOS(
                filtraProduto,
                prodInicial,
                prodFinal,
                filtraData,
                dataInicial,
                dataFinal,
                filtraEspecie,
                especieInicial,
                especieFinal,
                filtraSubEspecie,
                subEspecieInicial,
                subEspecieFinal,
                filtraFabricante,
                fabricanteInicial,
                fabricanteFinal,
                periodoProducao,
                pl
        );
    }

    /**
     * Takes the same parameters as getFormProdPSubOS without pl, sent to the DAO's
     * getPrevQtdProdFormProdPSubOS query.
     */
    public List<Map<String, Object>> getPrevQtdProdFormProdPSubOS(
            Short filtraProduto,
            Long prodInicial,
            Long prodFinal,
            Short filtraData,
            Date dataInicial,
            Date dataFinal,
            Short filtraEspecie,
            Long especieInicial,
            Long especieFinal,
            Short filtraSubEspecie,
            Long subEspecieInicial,
            Long subEspecieFinal,
            Short filtraFabricante,
            Long fabricanteInicial,
            Long fabricanteFinal,
            Long periodoProducao) {
        return getGenericDao().getPrevQtdProdFormProdPSubOS(
                filtraProduto,
                prodInicial,
                prodFinal,
                filtraData,
                dataInicial,
                dataFinal,
                filtraEspecie,
                especieInicial,
                especieFinal,
                filtraSubEspecie,
                subEspecieInicial,
                subEspecieFinal,
                filtraFabricante,
                fabricanteInicial,
                fabricanteFinal,
                periodoProducao
        );
    }

    public SubdivisaoOSProdLinhaProd getSubOSAberta(GradeCor gradeCor) {
        return getDao().getSubOSAberta(gradeCor);
    }
}
