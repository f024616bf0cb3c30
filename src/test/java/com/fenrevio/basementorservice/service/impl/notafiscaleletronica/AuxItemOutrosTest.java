/*
 * Checks that AuxItemOutros builds the ISSQN group of a service item from the ISS value in the
 * item's fiscal book entry.
 */
package com.fenrevio.basementorservice.service.impl.notafiscaleletronica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;

import org.junit.jupiter.api.Test;

/**
 * The ISSQN group of an NF-e service item.
 */
class AuxItemOutrosTest {

    /**
     * Builds a service-type product (type 1, service code 14.01) inside a note whose issuing
     * company's address has a full IBGE city code. The book entry has a total of 200 and a 5 %
     * rate, and only the ISS value varies with the argument.
     */
    private ItemNotaFiscalPropria servico(Double vrIss) {
        Cidade cidade = new Cidade();
        cidade.setCodIbgeCompleto("4106902");
        Endereco endereco = new Endereco();
        endereco.setCidade(cidade);
        Pessoa pessoa = new Pessoa();
        pessoa.setEndereco(endereco);
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa);
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setEmpresa(empresa);
        Produto produto = new Produto();
        produto.setTipoProduto((short) 1);
        produto.setCodigoServico("14.01");
        ItemNotaLivroFiscal lf = new ItemNotaLivroFiscal();
        lf.setValorTotal(200.0);
        lf.setAliquotaIss(5.0);
        lf.setVrIss(vrIss);
        ItemNotaFiscalPropria it = new ItemNotaFiscalPropria();
        it.setNotaFiscalPropria(nota);
        it.setProduto(produto);
        it.setItemNotaLivroFiscal(lf);
        return it;
    }

    @Test
    void serviceItemWithIssGetsTheIssqnGroup() {
        // The constructor gets null, so the ISSQN path is expected not to need that dependency.
        // The figures agree: 200 × 5 % = 10, the value the group must carry.
        assertEquals(10.0, new AuxItemOutros(null).getImpostoIsssqn(servico(10.0)).getValor());
    }
}
