/*
 * Builds in memory one member interest provision of 1000.0 with 150.0 of withheld income tax and
 * checks the event 4040 row computed from it. The tax base must be the provisioned value, and the
 * net value must be that value less the withheld tax.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCooperadoJuros;
import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProvisaoJurosEventoCooperado;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class AuxApuracaoReinf4040Test {

    @Test
    void interestRowReportsNetValueLessWithheldTax() {
        Complemento complemento = new Complemento();
        // The member reaches its registration number through client, person and complement. The
        // provision supplies the company and the movement date.
        complemento.setCnpj("12345678909");
        Pessoa pessoa = new Pessoa();
        pessoa.setComplemento(complemento);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pessoa);
        Cooperado cooperado = new Cooperado();
        cooperado.setCliente(cliente);
        ProvisaoJurosEventoCooperado provisao = new ProvisaoJurosEventoCooperado();
        provisao.setEmpresa(new Empresa());
        provisao.setDataMovimento(new Date());
        ItemCooperadoJuros juros = new ItemCooperadoJuros();
        juros.setCooperado(cooperado);
        juros.setProvisaoJuros(provisao);
        juros.setValorProvisionado(1000.0);
        juros.setValorIrrfJurosCoop(150.0);

        // Only the interest list is passed; the first argument is null. The net value is 1000.0
        // minus 150.0, which gives 850.0.
        List<ItemReinf4040> itens = new AuxApuracaoReinf4040().apuracaoValores4040(null, List.of(juros));

        assertEquals(1000.0, itens.get(0).getBaseIrrf(), 0.001);
        assertEquals(850.0, itens.get(0).getLiquido(), 0.001);
    }
}
