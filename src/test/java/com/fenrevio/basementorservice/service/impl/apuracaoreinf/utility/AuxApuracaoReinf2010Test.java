/*
 * Builds two third-party notes in memory for the same company and supplier unit, one with a
 * national work registration and one without. It checks that grouping for event 2010 gives each
 * note its own item, so the note without a registration is not filed under the other note's work.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CadastroNacionalObra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;

import java.util.List;

import org.junit.jupiter.api.Test;

class AuxApuracaoReinf2010Test {

    @Test
    void noteWithoutWorkRegistrationIsNotFiledUnderAnotherNotesWork() {
        Empresa empresa = new Empresa();
        Fornecedor fornecedor = new Fornecedor();
        fornecedor.setPessoa(new Pessoa());
        UnidadeFatFornecedor unidade = new UnidadeFatFornecedor();
        unidade.setFornecedor(fornecedor);
        NotaFiscalTerceiros comObra = new NotaFiscalTerceiros();
        comObra.setEmpresa(empresa);
        comObra.setUnidadeFatFornecedor(unidade);
        comObra.setCadastroNacionalObra(new CadastroNacionalObra());
        NotaFiscalTerceiros semObra = new NotaFiscalTerceiros();
        semObra.setEmpresa(empresa);
        semObra.setUnidadeFatFornecedor(unidade);

        List<ItemReinf2010> itens = new AuxApuracaoReinf2010().apurarItens2010(List.of(comObra, semObra));

        // The first group holds a single note. The second group has a null work, so the assertions
        // rely on the groups following the input order, with the registered note first.
        assertEquals(2, itens.size());
        assertEquals(1, itens.get(0).getItens().size());
        assertNull(itens.get(1).getCno());
    }
}
