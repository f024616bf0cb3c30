/*
 * Service for freight sender/recipient pairings that adds three finders to the generic entity
 * service, each passing its arguments straight to the DAO. They search by sender and recipient
 * units, by those units plus a tomador, and by CNPJ, IE and CEP values.
 */
package com.fenrevio.basementorservice.service.impl.remetentedestinatariofrete;

import com.fenrevio.basementor.model.vo.RemetenteDestinatarioFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementorservice.dao.impl.DaoRemetenteDestinatarioFreteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"WeakerAccess", "unused"})
public class ServiceRemetenteDestinatarioFreteImpl extends ServiceGenericEntityImpl<RemetenteDestinatarioFrete, Long, DaoRemetenteDestinatarioFreteImpl> {

    @Autowired
    public ServiceRemetenteDestinatarioFreteImpl(DaoRemetenteDestinatarioFreteImpl dao) {
        super(dao);
    }

    public RemetenteDestinatarioFrete findRemetenteDestinatarioPessoaRemDest(UnidadeFatTransporte remetente, UnidadeFatTransporte destinatario) {
        return getDao().findRemDestPessoaRemDest(remetente, destinatario);
    }

    // All nine arguments are Strings passed to the DAO in the same order. Swapping two of them
    // still compiles but searches the wrong fields, so keep the order: remetente, destinatário,
    // tomador, then the foreign recipient id.
    public RemetenteDestinatarioFrete findRemetenteDestinatarioPorCnpjIE(String cnpjRemetente, String ieRemetente, String cepRemetente, String cnpjDestinatario, String ieDestinatario, String cepDestinatario, String cnpjTomador, String ieTomador, String idEstrangeiroDest) {
        return getDao().findRemetenteDestinatarioPorCnpjIE(cnpjRemetente, ieRemetente, cepRemetente, cnpjDestinatario, ieDestinatario, cepDestinatario, cnpjTomador, ieTomador, idEstrangeiroDest);
    }

    public RemetenteDestinatarioFrete findRemetenteDestinatarioPessoaRemDestTomador(UnidadeFatTransporte remetente, UnidadeFatTransporte destinatario, UnidadeFatCliente tomador) {
        return getDao().findRemDestPessoaRemDestTomador(remetente, destinatario, tomador);
    }

}
