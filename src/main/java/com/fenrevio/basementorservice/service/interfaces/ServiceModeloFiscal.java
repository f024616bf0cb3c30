/*
 * Selects ModeloFiscal records by combinations of Produto, CategoriaPessoa, UnidadeFederativa,
 * NaturezaOperacao, String and Short codes and Empresa. It returns either one model or a list.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceModeloFiscal extends ServiceGenericEntity<ModeloFiscal, Long> {

    /**
     * Returns a single model, and its codes are pTipoEntradaSaida, pTipoPessoa and
     * pTipoFaturamento. Its argument order starts with Produto, where the eight-argument get below
     * starts with CategoriaPessoa.
     */
    ModeloFiscal getFirst(
            Produto pProduto,
            CategoriaPessoa pCategoriaPessoa,
            UnidadeFederativa pUnidadeFederativa,
            NaturezaOperacao pNaturezaOperacao,
            String pTipoEntradaSaida,
            Short pTipoPessoa,
            Short pTipoFaturamento,
            Empresa pEmpresa);

    /**
     * Filters on eight values, including the String pTipo and the Short pStatus and
     * pModeloOperacao. The two-argument get overload filters only on Produto and
     * UnidadeFederativa.
     */
    List<ModeloFiscal> get(
            CategoriaPessoa pCategoriaPessoa,
            Produto pProduto,
            UnidadeFederativa pUnidadeFederativa,
            NaturezaOperacao pNaturezaOperacao,
            String pTipo,
            Short pStatus,
            Short pModeloOperacao,
            Empresa pEmpresa
    );

    List<ModeloFiscal> get(Produto pProduto, UnidadeFederativa pUnidadeFederativa);

    /**
     * Takes the model's Long id rather than a ModeloFiscal and returns a boxed Short.
     */
    Short movimentacaoFisicaByModelo(Long modeloFiscalID);

    /**
     * Takes the same eight filters as the list get, in a different order with Produto first, plus
     * one more ModeloFiscal argument.
     */
    ModeloFiscal getModeloCondValida(Produto pProduto,
                                     CategoriaPessoa pCategoriaPessoa,
                                     UnidadeFederativa pUnidadeFederativa,
                                     NaturezaOperacao pNaturezaOperacao,
                                     String pTipo, Short pStatus, Short pModeloOperacao,
                                     Empresa pEmpresa, ModeloFiscal modeloCondValida);
}
