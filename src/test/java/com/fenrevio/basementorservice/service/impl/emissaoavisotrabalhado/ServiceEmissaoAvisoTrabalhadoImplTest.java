/*
 * Drives validarDataEmissaoAviso for an employee's notice and checks the dates it fills in. Each
 * request comes from pedido, which saves a new notice type with the given code and fixes the issue
 * date at 1 June 2023. Only the employee's start date and the type code vary between cases.
 * Expected values are local-midnight Dates built by data, so the service's dates must be exactly
 * those instants.
 */
package com.fenrevio.basementorservice.service.impl.emissaoavisotrabalhado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.EsocTipoAvisoPrevio;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.esoctipoavisoprevio.ServiceEsocTipoAvisoPrevioImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.emissaoavisotrabalhado.web.DTOEmissaoAvisoTrabalhado;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Terminations, notice emission: the worked notice starts the day after its issue and lasts
 * 30 days plus 3 per full year of service (fixed 30 days for type 4), with leave and payment dates
 * after it; an incomplete request is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEmissaoAvisoTrabalhadoImplTest {

    @Autowired
    ServiceEmissaoAvisoTrabalhadoImpl serviceAviso;

    @Autowired
    ServiceEsocTipoAvisoPrevioImpl serviceTipoAviso;

    /**
     * Returns midnight of the given day in the JVM default zone; the month is 1-based, as in
     * LocalDate.
     */
    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    DTOEmissaoAvisoTrabalhado pedido(Long colaborador, String codigoTipo) {
        EsocTipoAvisoPrevio tipo = new EsocTipoAvisoPrevio();
        tipo.setCodigo(codigoTipo);
        DTOEmissaoAvisoTrabalhado dto = new DTOEmissaoAvisoTrabalhado();
        dto.setColaboradorIdentificador(colaborador);
        // The type is saved here so that its identifier can go into the request, so every call
        // adds one more type record.
        dto.setTipoAvisoIdentificador(serviceTipoAviso.saveOrUpdate(tipo).getIdentificador());
        dto.setDataEmissaoAviso(data(2023, 6, 1));
        return dto;
    }

    @Test
    void noticeDatesFollowTheYearsOfService() throws Exception {
        // The employee starts on 15 March 2021 at a new company; the third argument is a random
        // string from 100000 to 999998.
        Long colaborador = DadosEmpresaTeste.novoColaborador(DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()),
                DadosEmpresaTeste.novoTipoColaborador(), String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 2000.0,
                data(2021, 3, 15)).getIdentificador();

        // two full years: 36 days
        DTOEmissaoAvisoTrabalhado aviso = serviceAviso.validarDataEmissaoAviso(pedido(colaborador, "1"), new WebDTOResult());
        // Traced: 30 + 3 * 2 = 36 days counted from 2 June end on 2 June + 35 = 7 July. Leave
        // falls on that same day, and payment 9 days later, on 16 July.
        assertEquals(data(2023, 6, 2), aviso.getInicioAviso());
        assertEquals(36.0, aviso.getDiasAviso());
        assertEquals(data(2023, 7, 7), aviso.getFinalAviso());
        assertEquals(data(2023, 7, 7), aviso.getDataAfastamento());
        assertEquals(data(2023, 7, 16), aviso.getDataPagamento());

        // type 4: always 30 days
        aviso = serviceAviso.validarDataEmissaoAviso(pedido(colaborador, "4"), new WebDTOResult());
        assertEquals(30.0, aviso.getDiasAviso());
        // 30 days starting 2 June end on 1 July (2 June + 29), and payment again falls 9 days
        // later, on 10 July.
        assertEquals(data(2023, 7, 1), aviso.getFinalAviso());
        assertEquals(data(2023, 7, 10), aviso.getDataPagamento());

        // 23 full years: capped at 90 days, and the notice ends on the 90th day
        Long antigo = DadosEmpresaTeste.novoColaborador(DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()),
                DadosEmpresaTeste.novoTipoColaborador(), String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 2000.0,
                data(2000, 1, 10)).getIdentificador();
        aviso = serviceAviso.validarDataEmissaoAviso(pedido(antigo, "1"), new WebDTOResult());
        // From 10 January 2000 there are 23 full years, so 30 + 69 = 99 is cut to 90. 2 June + 89
        // days is 30 August, and payment is 8 September.
        assertEquals(90.0, aviso.getDiasAviso());
        assertEquals(data(2023, 8, 30), aviso.getFinalAviso());
        assertEquals(data(2023, 9, 8), aviso.getDataPagamento());

        DTOEmissaoAvisoTrabalhado semColaborador = pedido(null, "1");
        // A request with a null employee must be refused with ExceptionValidacaoDados; pedido has
        // still saved a type before the call.
        assertThrows(ExceptionValidacaoDados.class, () -> serviceAviso.validarDataEmissaoAviso(semColaborador, new WebDTOResult()));
    }
}
