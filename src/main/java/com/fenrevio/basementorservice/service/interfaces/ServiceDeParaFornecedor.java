package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceDeParaFornecedor extends ServiceGenericEntity<DeParaFornecedor, Long> {

    DeParaFornecedor findDeParaFornecedor(UnidadeFatFornecedor unidadeFaturamento);

    /**
     * List form of findDeParaFornecedor for the same billing unit.
     */
    List<DeParaFornecedor> findDeParaFornecedorList(UnidadeFatFornecedor unidadeFaturamento);

    /**
     * Retorna um DeParaFornecedorItem mediante Referencia/CodigoBarras do produto e o Fornecedor.
     *
     * @param unidadeFaturamento o fornecedor associado ao de/para.
     * @param codigo o código que o fornecedor utiliza para referenciar o produto.
     *
     * @return o item de/para correspondente ao produto informado, ou null, se nenhum item corresponder ao procurado.
     */
    DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(UnidadeFatFornecedor unidadeFaturamento, String codigo, Empresa empresa, OpcoesCompraSuprimentos opcoesCompra);

    /**
     * Starts from a DeParaFornecedor already found instead of the billing unit, and takes no
     * company or purchase options.
     */
    DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(DeParaFornecedor deParaFornecedor, String codigo);

    DeParaFornecedorItem findDeParaFornecedorItemPorProdutoSaida(DeParaFornecedor deParaFornecedor, Produto prodSaida);

    /**
     * Arguments come in pairs, a Short tipo followed by the value it qualifies; the two
     * NaturezaOperacao and two Produto slots can be swapped without a compile error.
     */
    List<DeParaFornecedor> findBuscaAvancadaDeParaFornecedor(Short tipoCentroEstoque, CentroEstoque centroEstoque, Short tipoEmpresa, Empresa empresa, Short tipoFornecedor, Fornecedor fornecedor, Short tipoNatOpEntrada, NaturezaOperacao natOpEntrada, Short tipoNatOpSaida, NaturezaOperacao natOpSaida, Short tipoProdEntrada, Produto prodEntrada, Short tipoProdSaida, Produto prodSaida);

}
