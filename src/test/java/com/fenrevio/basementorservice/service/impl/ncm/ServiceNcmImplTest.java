/*
 * Checks NCM look-up by validity date and a CNAE save, find and delete round trip through the
 * Spring-wired services. Two NCM rows share one generated code with adjoining validity ranges, the
 * second open-ended. A date inside the first range picks the old row, the undated call is expected
 * to give the open one, and a date before both gives null.
 */
package com.fenrevio.basementorservice.service.impl.ncm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cnae.ServiceCnaeImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master-data CRUD of the general registers: an NCM code found in the version valid on a date,
 * look-ups by code and prefix, and a CNAE by its code, saved and removed through their services.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNcmImplTest {

    @Autowired
    ServiceNcmImpl serviceNcm;

    @Autowired
    ServiceCnaeImpl serviceCnae;

    @Test
    void ncmIsFoundInTheVersionValidOnTheDate() {
        // The prefix search below takes substring(0, 8), which is the whole 8-character code, and
        // is expected to find exactly these two rows.
        String codigo = DadosTeste.unico(8);
        Ncm antigo = ncm(codigo, "Versao antiga", data(2020, 1, 1), data(2022, 12, 31));
        // A null end date leaves this version open. 2021-06-15 falls in the old range, while
        // 2019-12-31 lies before its 2020-01-01 start, so that look-up returns null.
        Ncm atual = ncm(codigo, "Versao atual", data(2023, 1, 1), null);

        assertEquals(antigo.getIdentificador(), serviceNcm.getNcmPorCodigo(codigo, data(2021, 6, 15)).getIdentificador());
        assertEquals(atual.getIdentificador(), serviceNcm.getNcmPorCodigo(codigo).getIdentificador());
        assertNull(serviceNcm.getNcmPorCodigo(codigo, data(2019, 12, 31)));
        assertEquals(2, serviceNcm.getNCMsComecamCodigoInf(codigo.substring(0, 8)).size());

        CNAE cnae = new CNAE();
        cnae.setCodigo(DadosTeste.unico(7));
        // The returned instance is kept because the identifier and code are read from it.
        cnae = serviceCnae.saveOrUpdate(cnae);
        assertEquals(cnae.getIdentificador(), serviceCnae.getByCodigo(cnae.getCodigo()).getIdentificador());
        // The CNAE is reloaded through get before delete; afterwards the look-up by code must
        // return null.
        serviceCnae.delete(serviceCnae.get(cnae.getIdentificador()));
        assertNull(serviceCnae.getByCodigo(cnae.getCodigo()));
    }

    private Ncm ncm(String codigo, String descricao, Date inicio, Date fim) {
        Ncm n = new Ncm();
        n.setCodigo(codigo);
        n.setDescricao(descricao);
        n.setDataInicial(inicio);
        n.setDataFinal(fim);
        return serviceNcm.saveOrUpdate(n);
    }

    private static Date data(int ano, int mes, int dia) {
        // Formats day-first with zero padding, e.g. data(2021, 6, 15) gives "15/06/2021", the
        // string handed to ToolDate.strToDate.
        return ToolDate.strToDate(String.format("%02d/%02d/%d", dia, mes, ano));
    }
}
