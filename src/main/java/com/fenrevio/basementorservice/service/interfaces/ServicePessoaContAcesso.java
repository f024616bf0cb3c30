/*
 * Service contract for PessoaContAcesso that extends ServiceGenericEntity on PessoaContAcesso and
 * Long and adds two single-result lookups.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServicePessoaContAcesso extends ServiceGenericEntity<PessoaContAcesso, Long> {

    /**
     * Finds one PessoaContAcesso from a TipoIdentContAcesso together with a String, both of which
     * are passed in.
     */
    PessoaContAcesso findPessoaByIdentificacao(TipoIdentContAcesso tipo, String identificacao);

    /**
     * Returns one PessoaContAcesso for the given Pessoa, an alternative to the lookup by
     * TipoIdentContAcesso and String.
     */
    PessoaContAcesso get(Pessoa pessoa);

}
