/*
 * Links each validation item to its parent before saving, and finds an item by code inside an
 * already loaded OpcoesValidacao, with no DAO query.
 */
package com.fenrevio.basementorservice.service.impl.opcoesvalidacao;

import com.fenrevio.basementor.model.vo.OpcoesValidacao;
import com.fenrevio.basementor.model.vo.OpcoesValidacaoItem;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesValidacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesValidacaoImpl extends ServiceGenericEntityImpl<OpcoesValidacao, Long, DaoOpcoesValidacaoImpl> {

    @Autowired
    public ServiceOpcoesValidacaoImpl(DaoOpcoesValidacaoImpl dao) {
        super(dao);
    }

    @Override
    public OpcoesValidacao beforeSave(OpcoesValidacao aux) {
        aux.getItens().forEach(i -> i.setOpcoesValidacao(aux));
        return aux;
    }

    /**
     * Returns the first item whose code equals codigo, or null when opcoes is null, has no items,
     * codigo has no text, or nothing matches; if two items share a code, the earlier one in list
     * order wins.
     */
    public OpcoesValidacaoItem getItem(OpcoesValidacao opcoes, String codigo) {
        if (!isNull(opcoes) && isWithData(opcoes.getItens()) && isStrWithData(codigo)) {
            Optional<OpcoesValidacaoItem> opt = opcoes.getItens()
                    .stream().filter(item -> isEquals(item.getCodigo(), codigo))
                    .findFirst();
            if (opt.isPresent()) {
                return opt.get();
            }
        }
        return null;
    }

}
