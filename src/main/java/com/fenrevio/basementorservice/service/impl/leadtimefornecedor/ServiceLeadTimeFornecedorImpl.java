/*
 * Spring service for LeadTimeFornecedor aggregates that links child records back to their parent
 * before the inherited save runs.
 */
package com.fenrevio.basementorservice.service.impl.leadtimefornecedor;

import com.fenrevio.basementor.model.vo.LeadTimeFornecedor;
import com.fenrevio.basementorservice.dao.impl.DaoLeadTimeFornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLeadTimeFornecedorImpl extends ServiceGenericEntityImpl<LeadTimeFornecedor, Long, DaoLeadTimeFornecedor> {

    @Autowired
    public ServiceLeadTimeFornecedorImpl(DaoLeadTimeFornecedor genericDao) {
        super(genericDao);
    }

    /**
     * Sets back-references down two levels before saving: each company and product child points to
     * this supplier, and each fiscal entry points to its product. Null collections are skipped.
     * Without this step the children would keep stale or missing parent references.
     */
    @Override
    public LeadTimeFornecedor beforeSave(LeadTimeFornecedor vo) {
        if (vo.getLeadTimeFornEmpresa() != null) {
            vo.getLeadTimeFornEmpresa().forEach(i -> i.setLeadTimeFornecedor(vo));
        }
        if (vo.getLeadTimeFornProduto() != null) {
            vo.getLeadTimeFornProduto().forEach(i -> {
                i.setLeadTimeFornecedor(vo);
                if (i.getInfFiscalLeadTime() != null) {
                    i.getInfFiscalLeadTime().forEach(j -> {
                        j.setLeadTimeFornProduto(i);
                    });
                }
            });
        }
        return vo;
    }
}
