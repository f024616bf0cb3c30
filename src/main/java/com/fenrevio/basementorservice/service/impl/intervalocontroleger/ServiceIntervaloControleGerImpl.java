package com.fenrevio.basementorservice.service.impl.intervalocontroleger;

import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementorservice.dao.impl.DaoIntervaloControleGerImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntervaloControleGerImpl extends ServiceGenericEntityImpl<IntervaloControleGer, Long, DaoIntervaloControleGerImpl> {

    @Autowired
    public ServiceIntervaloControleGerImpl(DaoIntervaloControleGerImpl genericDao) {
        super(genericDao);
    }

    /*
     *  Método pra atualizar o intervalo controle ger dentro da lista de intervalos controle ger per, sem isso ao salvar o vo
     *  não irá achar todos os atributos identificadores do seu FK.
     */
    @Override
    public IntervaloControleGer beforeSave(IntervaloControleGer vo) {
        // A null list is skipped and an empty one changes nothing. Every child gets vo as its
        // parent, including children the caller had linked elsewhere.
        if (vo.getIntervalos() != null) {
            vo.getIntervalos().forEach(it -> it.setIntervaloControleGer(vo));
        }

        // Stamped on every save, new or update, replacing any date the caller set.
        vo.setDataUltModificacao(new Date());

        return vo;
    }

}
