/*
 * Builds salary-update input for one collaborator type with a single salary band. It checks which
 * collaborators the service updates and the new salaries, first for a percentage increase and then
 * for a value given as the new salary. It also checks that a band without a limit is refused, and
 * that a value below the current salary is refused.
 */
package com.fenrevio.basementorservice.service.impl.atualizacaosalarial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.atualizacaosalarial.web.DTOAtualizacaoSalarial;
import com.fenrevio.touchvomodel.vo.atualizacaosalarial.web.TempDadosAtualizacao;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Salary updates: the collaborators of a type whose salary falls in a band get the band's
 * increase (percentage, or the value informed); the others are left out.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceAtualizacaoSalarialImplTest {

    @Autowired
    ServiceAtualizacaoSalarialImpl serviceAtualizacao;

    /**
     * Builds a band: salaries up to ate get aumento, which is read as a percentage or as the new
     * salary according to the flag in dados.
     */
    static DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial faixa(Double ate, double aumento) {
        DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial f = new DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial();
        f.setSalarioMensalAte(ate);
        f.setPercentualAumento(aumento);
        return f;
    }

    /**
     * Builds input for one type and one band. percentualValor 0 makes the band a percentage and 1
     * a value, as the cases below use it, and the period is the current time in milliseconds.
     */
    static TempDadosAtualizacao dados(TipoColaborador tipo, short percentualValor, DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial f) {
        TempDadosAtualizacao d = new TempDadosAtualizacao();
        d.setTipoColaboradores(List.of(new DTOEntidadeRes(tipo.getIdentificador(), tipo.getDescricao())));
        d.setItemAtualizacaoSalarial(List.of(f));
        d.setPercentualValor(percentualValor);
        d.setPeriodo(System.currentTimeMillis());
        return d;
    }

    @Test
    void collaboratorsOfTheTypeInTheBandGetTheIncrease() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        // Admission is 90 days back: 90 times 86,400,000 milliseconds.
        Date admissao = new Date(System.currentTimeMillis() - 90L * 86_400_000L);
        // A random registration number from 100,000 to 899,999, with the next number for the
        // second collaborator, makes it unlikely that repeated runs reuse a number.
        int reg = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        Colaborador baixo = DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(reg), 2500.0, admissao);
        DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(reg + 1), 8000.0, admissao);

        // 10 % for salaries up to 5,000
        List<ColaboradorSalario> novos = serviceAtualizacao.calculaAtualizacaoSalarialColaborades(dados(tipo, (short) 0, faixa(5000.0, 10.0)), empresa);
        // Only the 2500.0 salary is within the 5000.0 limit. Ten percent of 2500.0 is 250.0,
        // giving 2750.0, and the 8000.0 collaborator is left out.
        assertEquals(1, novos.size());
        assertEquals(baixo.getIdentificador(), novos.get(0).getColaborador().getIdentificador());
        assertEquals(2500.0, novos.get(0).getValorSalarioAnterior());
        assertEquals(2750.0, novos.get(0).getValorSalario());

        // the value informed becomes the new salary
        novos = serviceAtualizacao.calculaAtualizacaoSalarialColaborades(dados(tipo, (short) 1, faixa(5000.0, 3100.0)), empresa);
        assertEquals(1, novos.size());
        assertEquals(3100.0, novos.get(0).getValorSalario());

        // a band without its salary limit is refused; no increase at all is refused
        assertThrows(ExceptionRuntimeBase.class,
                () -> serviceAtualizacao.calculaAtualizacaoSalarialColaborades(dados(tipo, (short) 0, faixa(null, 10.0)), empresa));
        // In value mode, 2000.0 is below the current 2500.0 salary.
        assertThrows(ExceptionRuntimeBase.class,
                () -> serviceAtualizacao.calculaAtualizacaoSalarialColaborades(dados(tipo, (short) 1, faixa(5000.0, 2000.0)), empresa));
    }
}
