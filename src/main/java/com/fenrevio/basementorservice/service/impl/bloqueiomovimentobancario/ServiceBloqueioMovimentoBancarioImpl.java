/*
 * Manages BloqueioMovimentoBancario entities, which are blocks that hold a list of bank-account
 * children (BloqueioMovimentoBancarioConta). getContasBloqueio turns account identifiers into
 * unsaved children, criarBloqueio builds and persists a block that covers a single account, and
 * beforeSave links every child in the list back to its parent. The account service is injected
 * into a field, while the DAO arrives through the constructor and goes to the base class.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiomovimentobancario;

import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancario;
import com.fenrevio.basementor.model.vo.BloqueioMovimentoBancarioConta;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioMovimentoBancarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioMovimentoBancarioImpl extends ServiceGenericEntityImpl<BloqueioMovimentoBancario, Long, DaoBloqueioMovimentoBancarioImpl> {
    
    @Autowired
    private ServiceContaValoresImpl serviceContaValores;
    
    @Autowired
    public ServiceBloqueioMovimentoBancarioImpl(DaoBloqueioMovimentoBancarioImpl genericDao) {
        super(genericDao);
    }

    @Override
    public BloqueioMovimentoBancario beforeSave(BloqueioMovimentoBancario aux) {
        // The list is used without a null check, so a block must have a non-null account list when
        // it reaches this method.
        aux.getContasValores().forEach(conta -> {
            conta.setBloqueioMovBancario(aux);
        });
        return aux;
    }
    
    public List<BloqueioMovimentoBancarioConta> getContasBloqueio(Long[] contas){
        List<BloqueioMovimentoBancarioConta> result = new ArrayList();
        List<ContaValores> listContas = serviceContaValores.gets(contas);
        // Each child has only its account set here; no parent is assigned.
        for(ContaValores vo : listContas){
            BloqueioMovimentoBancarioConta bc = new BloqueioMovimentoBancarioConta();
            bc.setContaValores(vo);
            result.add(bc);
        }
        return result;
    }
    
    /**
     * Builds a block that ends at dataFim, belongs to the company of the account's agency, and has
     * this account as its only child, then returns the result of saveOrUpdate.
     */
    public BloqueioMovimentoBancario criarBloqueio(ContaValores contaValores, Date dataIn, Date dataFim){
        BloqueioMovimentoBancario b = new BloqueioMovimentoBancario();
        b.setDataFinal(dataFim);
        b.setEmpresa(contaValores.getAgenciaValor().getEmpresa());
        BloqueioMovimentoBancarioConta bm = new BloqueioMovimentoBancarioConta();
        // The child links to the parent, and the next lines add it to the parent's list, so the
        // relation is set from both sides before saving.
        bm.setBloqueioMovBancario(b);
        bm.setContaValores(contaValores);
        b.getContasValores().add(bm);
        return saveOrUpdate(b);
    }
    
}
