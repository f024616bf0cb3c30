/*
 * Reads currency exchange quotations for Moeda records and converts values with them. Most methods
 * forward to DaoCotacaoMoedaImpl. The Moeda overloads unwrap the identifier and reuse the Long
 * versions, so moeda must not be null there. getUltimaCotacaoMoedaOrThrow adds an exception for a
 * missing quotation, and calcularValorOutraMoeda divides an amount by a stored quotation value.
 */
package com.fenrevio.basementorservice.service.impl.cotacaomoeda;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoCotacaoMoedaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCotacaoMoeda;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCotacaoMoedaImpl extends ServiceGenericEntityImpl<CotacaoMoeda, Long, DaoCotacaoMoedaImpl>
        implements ServiceCotacaoMoeda {
    @Autowired
    public ServiceCotacaoMoedaImpl(DaoCotacaoMoedaImpl genericDao) {
        super(genericDao);
    }

    @Override
    public Double getValorUltimaCotacaoMoeda(Long idMoeda) {
        return getGenericDao().getValorUltimaCotacaoMoeda(idMoeda);
    }

    @Override
    public List<CotacaoMoeda> get(Moeda moeda) {
        return getGenericDao().get(moeda);
    }

    @Override
    public Boolean getMoedaPreferencial(Moeda moeda) {
        return getGenericDao().getMoedaPreferencial(moeda);
    }

    @Override
    public CotacaoMoeda get(Moeda moeda, Date date) {
        return getGenericDao().get(moeda, date);
    }

    @Override
    public Double getValorUltimaCotacaoMoeda(Moeda moeda) {
        return getValorUltimaCotacaoMoeda(moeda.getIdentificador());
    }

    @Override
    public CotacaoMoeda getUltimaCotacaoMoeda(Long idMoeda) {
        return getGenericDao().getUltimaCotacaoMoeda(idMoeda);
    }

    @Override
    public CotacaoMoeda getUltimaCotacaoMoeda(Moeda moeda) {
        return getUltimaCotacaoMoeda(moeda.getIdentificador());
    }

    /**
     * Unlike getUltimaCotacaoMoeda, a missing latest quotation goes through throwIfNull with the
     * moeda as context instead of being returned as null.
     */
    public CotacaoMoeda getUltimaCotacaoMoedaOrThrow(Moeda moeda) throws ExceptionObjNotFound {
        CotacaoMoeda cotacao = getUltimaCotacaoMoeda(moeda.getIdentificador());
        throwIfNull(cotacao, moeda);
        return cotacao;
    }

    /**
     * Divides valor by the quotation's own valor; for example, 100.0 with a quotation valued 5.0
     * gives 20.0. It returns 0.0 instead of failing when valor has no data, when get returns null
     * for the identifier, or when the quotation holds no valor.
     */
    public Double calcularValorOutraMoeda(Long idCotacaoMoeda, Double valor) {
        if (isWithData(valor)) {
            CotacaoMoeda cotMoeda = get(idCotacaoMoeda);
            if (isNotNull(cotMoeda) && isWithData(cotMoeda.getValor())) {
                return valor / cotMoeda.getValor();
            }
        }
        return 0.0;
    }

}
