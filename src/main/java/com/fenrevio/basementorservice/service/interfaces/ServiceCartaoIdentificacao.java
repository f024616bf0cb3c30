/*
 * Declares the service contract for CartaoIdentContAcesso entities with Long ids. On top of the
 * operations inherited from ServiceGenericEntity, it adds a method that builds a card from a code
 * string and a PessoaContAcesso, two single-result lookups by code, and one list query.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCartaoIdentificacao extends ServiceGenericEntity<CartaoIdentContAcesso, Long> {

    CartaoIdentContAcesso novoCartaoIdentificacao(String codigo, PessoaContAcesso pessoa);

    CartaoIdentContAcesso getCartaoIdentificacaoByCodigo(String codigo);

    CartaoIdentContAcesso getCartaoIdentificacaoByCodigoGravado(String codigo);

    List<CartaoIdentContAcesso> findCartoesOrdernadosCodigo();

}
