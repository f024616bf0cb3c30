/*
 * Handles third-party cheque write-offs: it looks up write-offs by cheque through the DAO, and
 * before a write-off is saved it creates a bank movement for it when the write-off asks for a
 * financial movement.
 */
package com.fenrevio.basementorservice.service.impl.baixachequeterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BaixaChequeTerceiros;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.components.movimentobancario.CompMovimentoBancario;
import com.fenrevio.basementorservice.dao.impl.DaoBaixaChequeTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBaixaChequeTerceirosImpl extends ServiceGenericEntityImpl<BaixaChequeTerceiros, Long, DaoBaixaChequeTerceirosImpl> {

    /**
     * Creates the bank movement in beforeSaveEntity; it is set once, by the constructor.
     */
    CompMovimentoBancario compMovimentoBancario;

    @Autowired
    public ServiceBaixaChequeTerceirosImpl(DaoBaixaChequeTerceirosImpl dao, CompMovimentoBancario compMovimentoBancario) {
        super(dao);
        this.compMovimentoBancario = compMovimentoBancario;
    }

    /**
     * Delegates directly to the DAO; the list holds the write-offs linked to the given cheque.
     */
    public List<BaixaChequeTerceiros> pesquisarBaixaChequeTerceirosPorChequeTerceiros(ChequeTerceiros chequeTerceiros) {
        return getGenericDao().pesquisarBaixaChequeTerceirosPorChequeTerceiros(chequeTerceiros);
    }

    @Override
    public BaixaChequeTerceiros beforeSaveEntity(BaixaChequeTerceiros aux) {
        // The movement is created only when the flag equals the SIM value; any other value leaves
        // the write-off untouched. The same instance is returned either way.
        if (isEquals(aux.getGerarMovFinanceiro(), EnumConstantsMentorSimNao.SIM.getValue()) ){
            compMovimentoBancario.newMovimentoBancario(aux);
        }
        return aux;
    }
}
