/*
 * Handles carriers on top of the generic entity service and its DAO. Before a carrier is saved,
 * its billing notes and service areas are linked back to it. Lookups by CNPJ, by active CNPJ and
 * by person go straight to the DAO. Two helpers prepare data for a carrier form: one checks that a
 * person can become a carrier, and the other builds a blank service area for a state.
 */
package com.fenrevio.basementorservice.service.impl.transportador;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.TransportadorPraca;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoTransportadorImpl;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.touchvomodel.vo.pessoa.DTOPessoaRes;
import com.fenrevio.touchvomodel.vo.transportador.DTOTransportador;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransportadorImpl extends ServiceGenericEntityImpl<Transportador, java.lang.Long, DaoTransportadorImpl> {

    @Autowired
    private ServicePessoaImpl servicePessoa;
    @Autowired
    private ServiceUnidadeFederativaImpl serviceUF;
    @Autowired
    private HelperPessoa helperPessoa;

    @Autowired
    public ServiceTransportadorImpl(DaoTransportadorImpl genericDao) {
        super(genericDao);
    }

    /**
     * Sets the owning carrier on each billing note and service area so the child rows point to
     * their parent when the parent is saved. Null collections are skipped.
     */
    @Override
    public Transportador beforeSave(Transportador vo) {
        if (isNotNull(vo.getObservacaoFaturamento())) {
            vo.getObservacaoFaturamento().forEach((i) -> i.setTransportador(vo));
        }
        if (isNotNull(vo.getPraca())) {
            vo.getPraca().forEach((i) -> i.setTransportador(vo));
        }
        return vo;
    }

    public Transportador findByCNPJ(String cnpj) {
        return getDao().findByCNPJ(cnpj);
    }

    public Transportador findByCNPJAtivo(String cnpj) {
        return getDao().findByCNPJAtivo(cnpj);
    }

    public Transportador findByPessoa(Pessoa pessoa) {
        return getDao().findByPessoa(pessoa);
    }

    /**
     * A person can be turned into a carrier only once, because an existing carrier for the same
     * person raises E.ERP.0068.001. Otherwise the person goes through the person helper's
     * validation and is returned as a DTOPessoaRes.
     */
    public DTOPessoaRes validarPessoa(Long identificador) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionInvalidData {
        Pessoa pessoa = servicePessoa.getOrThrow(identificador);
        // getOrThrow signals a missing id through its declared exception, so the null return below
        // is reached only if it returns null instead.
        if (isNotNull(pessoa)) {
            Transportador aux = findByPessoa(pessoa);
            if (isNotNull(aux)) {
                throw new ExceptionValidacaoDados("E.ERP.0068.001");
            }
            pessoa = helperPessoa.validarPessoa(pessoa);
            return buildToDTOGeneric(pessoa, DTOPessoaRes.class);
        }
        return null;
    }

    /**
     * Builds a new, unsaved service area that holds only the looked-up state and returns it as a
     * DTO for the caller to fill in. Nothing is persisted here.
     */
    public DTOTransportador.DTOTransportadorPraca novaPracaTransportador(Long identificador) throws ExceptionObjNotFound {
        UnidadeFederativa uf = serviceUF.getOrThrow(identificador);
        if (isNotNull(uf)) {
            TransportadorPraca vo = new TransportadorPraca();
            vo.setUf(uf);
            return buildToDTOGeneric(vo, DTOTransportador.DTOTransportadorPraca.class);
        }
        return null;
    }
}
