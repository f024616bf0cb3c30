/*
 * Service for CNAB debit-authorization remittances that keeps the linked apuração records in step
 * with each remittance. Before saving, it sets the gerou-débito flag to 1 on the apuração of every
 * título in the remittance. Before deleting, it sets that flag back to 0. The remittance itself is
 * then saved or removed through the inherited generic service.
 */
package com.fenrevio.basementorservice.service.impl.remessacnabautorizacaodebito;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.RemessaCnabAutorizacaoDebito;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoRemessaCnabAutorizacaoDebitoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.apuracaovalorescooperados.ServiceApuracaoValoresCooperadosImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"WeakerAccess", "unused"})
public class ServiceRemessaCnabAutorizacaoDebitoImpl extends ServiceGenericEntityImpl<RemessaCnabAutorizacaoDebito, Long, DaoRemessaCnabAutorizacaoDebitoImpl> {

    // Apuração service used to set the debit flag on the títulos covered by a remittance.
    @Autowired
    private ServiceApuracaoValoresCooperadosImpl serviceApuracaoValoresCooperadosImpl;

    @Autowired
    public ServiceRemessaCnabAutorizacaoDebitoImpl(DaoRemessaCnabAutorizacaoDebitoImpl dao) {
        super(dao);
    }

    // Collects one título per remittance item by going from item to bordero item to título,
    // keeping any duplicates. A remittance with two items gives a two-element list. The flag is
    // set to 1 first, and only then is the remittance saved.
    public RemessaCnabAutorizacaoDebito saveAndAtualizaApuracao(RemessaCnabAutorizacaoDebito vo) {
        List<Titulo> listTitulos = new ArrayList<>();
        vo.getItemRemessaAutorizacao().forEach(item -> listTitulos.add(item.getItemBordero().getTitulo()));
        serviceApuracaoValoresCooperadosImpl.findApuracaoAndSetGerouDebContaByTitulos(listTitulos, (short) 1);
        return saveOrUpdate(vo);
    }

    // Works like saveAndAtualizaApuracao, but the flag is set to 0 for the same títulos before the
    // remittance is deleted.
    public void deleteAndAtualizaApuracao(RemessaCnabAutorizacaoDebito vo) {
        List<Titulo> listTitulos = new ArrayList<>();
        vo.getItemRemessaAutorizacao().forEach(item -> listTitulos.add(item.getItemBordero().getTitulo()));
        serviceApuracaoValoresCooperadosImpl.findApuracaoAndSetGerouDebContaByTitulos(listTitulos, (short) 0);
        delete(vo);
    }

    public RemessaCnabAutorizacaoDebito pesquisarRemessaCnabAutDebitoUltimaNrDocObservacao(Empresa empresa) {
        return getGenericDao().pesquisarRemessaCnabAutDebitoUltimaNrDocObservacao(empresa);
    }

}
