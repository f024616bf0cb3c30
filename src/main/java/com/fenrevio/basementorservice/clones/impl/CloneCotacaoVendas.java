/*
 * Copies a sales quote into a new one. The copy takes the thread's logged user as owner and
 * creator, gets fresh creation and issue dates, and has no update date, no orders and no
 * pre-quote.
 */
package com.fenrevio.basementorservice.clones.impl;

import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendas;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.clones.CloneEntityImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;

import org.springframework.stereotype.Component;

@Component
public class CloneCotacaoVendas extends CloneEntityImpl<CotacaoVendas> {

    /**
     * Kept per calling thread; must be set before cloning, or both user fields of the copy are null.
     */
    private final ThreadLocal<Usuario> loggedUser = new ThreadLocal<>();

    @Override
    public CotacaoVendas cloneEntity(CotacaoVendas toClone) throws ExceptionReflection {
        CotacaoVendas vo = ToolClone.cloneEntity(toClone);
        vo.setUsuario(getLoggedUser());
        vo.setUsuarioCadastro(getLoggedUser());
        // Each new Date() is taken separately, so creation and issue times can differ by a few
        // milliseconds.
        vo.setDataCadastro(new Date());
        vo.setDataEmissao(new Date());
        // The forecast departure date is kept only if it is now or later; a null or past date
        // becomes now, e.g. yesterday's date is replaced by the current time.
        if (ToolMethods.isNull(vo.getDataPrevisaoSaida()) || vo.getDataPrevisaoSaida().before(new Date())) {
            vo.setDataPrevisaoSaida(new Date());
        }
        vo.setDataAtualizacao(null);

        vo.setPedido(new LinkedList<>());
        vo.setPreCotacaoVenda(null);

        // Points each copied item's fiscal record back at that item, so both sides of the link
        // refer to the copy.
        for (ItemCotacaoVendas it : vo.getItemCotacaoVendas()) {
            if (it.getItemCotacaoVendasFiscal() != null) {
                it.getItemCotacaoVendasFiscal().setItemCotacaoVendas(it);
            }
        }

        return vo;
    }

    public Usuario getLoggedUser() {
        return loggedUser.get();
    }

    public void setLoggedUser(Usuario loggedUser) {
        this.loggedUser.set(loggedUser);
    }

}
