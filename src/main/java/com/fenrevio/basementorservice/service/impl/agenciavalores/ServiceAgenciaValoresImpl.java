/*
 * Spring service for AgenciaValores that saves an agency together with its ContaValores accounts
 * and their dynamic bank keys, and reads account balances. Before a save, beforeSave links each
 * child back to its parent so the object graph is consistent. The two balance queries fetch
 * SaldoValorConta rows from the DAO and turn them into DTOs with the injected
 * HelperAgenciaValores.
 */
package com.fenrevio.basementorservice.service.impl.agenciavalores;

import com.fenrevio.basementor.constants.enums.contafinanceirapessoa.EnumConstTipoChaveDin;
import com.fenrevio.basementor.model.impl.SaldoValorConta;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContaValoresChavesBanc;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoAgenciaValoresImpl;
import com.fenrevio.basementorservice.helpers.impl.agenciavalores.HelperAgenciaValores;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.agenciavalores.web.DTOSaldoContaValores;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAgenciaValoresImpl extends ServiceGenericEntityImpl<AgenciaValores, Long, DaoAgenciaValoresImpl> {

    @Autowired
    private HelperAgenciaValores helper;

    @Autowired
    public ServiceAgenciaValoresImpl(DaoAgenciaValoresImpl dao) {
        super(dao);
    }

    /**
     * Sets each account's back-reference to this agency and each key's back-reference to its
     * account, and fills a missing key type with NAO_INFORMADO. The account list is iterated
     * directly, so a null list throws a NullPointerException, while an account's keys are visited
     * only when isWithData reports data for them.
     */
    @Override
    public AgenciaValores beforeSave(AgenciaValores entity) {
        for(ContaValores c : entity.getContaValores()){
            c.setAgenciaValor(entity);
            if(isWithData(c.getChavesDinamicas())) {
                for (ContaValoresChavesBanc chave : c.getChavesDinamicas()) {
                    chave.setContaValor(c);
                    if(isNull(chave.getTipoChaveBancaria())){
                        chave.setTipoChaveBancaria(EnumConstTipoChaveDin.NAO_INFORMADO.getEnumId());
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Emission and compensation balances follow the same path, differing only in the DAO query
     * that produces the rows.
     */
    public List<DTOSaldoContaValores> findSaldoEmissao(Date dataInicial, Date dataFinal, ContaValores conta) {
        List<SaldoValorConta> vo = getDao().findSaldoEmissao(dataInicial, dataFinal, conta);
        return helper.toDto(vo);
    }

    public List<DTOSaldoContaValores> findSaldoCompensacao(Date dataInicial, Date dataFinal, ContaValores conta) {
        List<SaldoValorConta> vo = getDao().findSaldoCompensacao(dataInicial, dataFinal, conta);
        return helper.toDto(vo);
    }

    public AgenciaValores findByPessoa(Pessoa pessoa) {
        return getGenericDao().findByPessoa(pessoa);
    }
}
