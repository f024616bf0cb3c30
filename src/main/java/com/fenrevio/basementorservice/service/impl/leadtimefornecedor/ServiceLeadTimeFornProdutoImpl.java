/*
 * Looks up the lead-time records that link a product grade/colour and company to supplier units,
 * and checks whether a supplier unit is a preferred source. Both finders call the same DAO query
 * and differ only in the SIM/NAO flag they pass. findLeadTimeProdutoComAvaliacao loads the records
 * and adds each supplier unit's efficiency score from the evaluation service. The preferred-source
 * checks and the quotation lookup delegate to the DAO after resolving entities to ids.
 */
package com.fenrevio.basementorservice.service.impl.leadtimefornecedor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLeadTimeFornProduto;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.leadtimefornecedoraval.ServiceLeadTimeFornecedorAvalImpl;
import com.fenrevio.touchvomodel.vo.leadtimefornecedor.web.DTOLeadTimeFornecedor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLeadTimeFornProdutoImpl extends ServiceGenericEntityImpl<LeadTimeFornProduto, Long, DaoLeadTimeFornProduto> {

    /**
     * Injected through the constructor along with the evaluation service, unlike the field
     * injection used in other services.
     */
    private final ServiceGradeCorImpl serviceGradeCor;
    private final ServiceLeadTimeFornecedorAvalImpl serviceLeadTimeFornAval;

    @Autowired
    public ServiceLeadTimeFornProdutoImpl(DaoLeadTimeFornProduto genericDao, ServiceGradeCorImpl serviceGradeCor, ServiceLeadTimeFornecedorAvalImpl serviceLeadTimeFornAval) {
        super(genericDao);
        this.serviceGradeCor = serviceGradeCor;
        this.serviceLeadTimeFornAval = serviceLeadTimeFornAval;
    }

    /**
     * Passes SIM as the flag to the shared DAO query.
     */
    public List<LeadTimeFornProduto> findLeadTimeGradeCorHomologado(GradeCor gradeCor, Empresa empresa) {
        return getDao().findLeadTimeGradeCorHomologado(gradeCor, empresa, EnumConstantsMentorSimNao.SIM.getValue());
    }

    /**
     * Same DAO query as findLeadTimeGradeCorHomologado, but with NAO as the flag.
     */
    public List<LeadTimeFornProduto> findLeadTimeProduto(GradeCor gradeCor, Empresa empresa) {
        return getDao().findLeadTimeGradeCorHomologado(gradeCor, empresa, EnumConstantsMentorSimNao.NAO.getValue());
    }

    /**
     * Resolves the id first, so an unknown grade/colour throws ExceptionObjNotFound instead of
     * returning an empty list.
     */
    public List<LeadTimeFornProduto> findLeadTimeProduto(Long idGradeCor, Empresa empresa) throws ExceptionObjNotFound {
        GradeCor gradeCor = serviceGradeCor.getOrThrow(idGradeCor);
        return findLeadTimeProduto(gradeCor, empresa);
    }

    public List<DTOLeadTimeFornecedor.DTOLeadTimeFornProduto> findLeadTimeProdutoComAvaliacao(Long idGradeCor, Empresa empresa) throws ExceptionObjNotFound {
        List<DTOLeadTimeFornecedor.DTOLeadTimeFornProduto> result = new ArrayList<>();
        List<LeadTimeFornProduto> fornecedores = findLeadTimeProduto(idGradeCor, empresa);
        for (LeadTimeFornProduto f : fornecedores) {
            // Records without a supplier or a supplier unit are skipped, because efficiency is
            // looked up per unit.
            if (isNull(f.getLeadTimeFornecedor()) || isNull(f.getLeadTimeFornecedor().getUnidadeFatFornecedor())) {
                continue;
            }
            DTOLeadTimeFornecedor.DTOLeadTimeFornProduto dto = buildToDTO(f, DTOLeadTimeFornecedor.DTOLeadTimeFornProduto.class);
            dto.setEficiencia(serviceLeadTimeFornAval.getEficiencia(
                    f.getLeadTimeFornecedor().getUnidadeFatFornecedor()));
            // A unit with no efficiency score is reported as 0.0, so the DTO never carries null.
            if (isNull(dto.getEficiencia())) {
                dto.setEficiencia(0.0);
            }
            result.add(dto);
        }
        return result;
    }

    public boolean isAquisicaoPreferencial(UnidadeFatFornecedor unidade, GradeCor gradeCor, Empresa empresa) {
        // A null argument becomes id 0L, so the DAO always gets three non-null ids.
        Long idUnidadeFatForn = 0L;
        Long idGradeCor = 0L;
        Long idEmpresa = 0L;
        if (unidade != null) idUnidadeFatForn = unidade.getIdentificador();
        if (gradeCor != null) idGradeCor = gradeCor.getIdentificador();
        if (empresa != null) idEmpresa = empresa.getIdentificador();

        return getDao().isAquisicaoPreferencial(idUnidadeFatForn, idGradeCor, idEmpresa);
    }

    /**
     * The third id goes into the same DAO slot that the other overload fills with the company id.
     */
    public boolean isAquisicaoPreferencial(Long idUnidadeFatForn, Long idGradeCor, Long idGradeEmpresa) {
        return getDao().isAquisicaoPreferencial(idUnidadeFatForn, idGradeCor, idGradeEmpresa);
    }

    /**
     * Returns the simplified DTOLeadTimeSimples projections for the grade/colours of one purchase
     * quotation.
     */
    public List<DTOLeadTimeSimples> getLeadsTimeCotacao(Long idCotacaoCompra) {
        return getDao().getLeadsTimeAssociadosCotacao(idCotacaoCompra);
    }
}
