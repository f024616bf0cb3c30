/*
 * Saves one vehicle with a unique plate and its truck equipment, then three consumptions 10, 5 and
 * 1 days back with odometers 1000, 1500 and 2000. It then asks the service for the previous
 * odometer and the last odometer. Every date comes from diasAtras as local midnight, so a query
 * date built the same way equals the stored date exactly. This lets the test check the
 * on-or-before boundary and the exclusion of an edited consumption by its identifier.
 */
package com.fenrevio.basementorservice.service.impl.consumoativo;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Asset consumption: the previous odometer of a vehicle is the one of its latest consumption
 * on or before the date (plate in any case), leaving out the consumption being edited; the last
 * odometer is the latest of all; an unknown plate gives zero.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceConsumoAtivoImplTest {

    @Autowired
    ServiceConsumoAtivoImpl service;

    /**
     * Gives local midnight n days before today in the JVM default zone. The same n always yields
     * the same instant, so diasAtras(5) as a query date equals the stored date of the 5-day
     * consumption.
     */
    private static Date diasAtras(int dias) {
        return Date.from(LocalDate.now().minusDays(dias).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Saves each consumption at once so later queries see it. dataCadastro is now, while the
     * consumption and movement dates are moved back.
     */
    private static ConsumoAtivo consumo(Empresa empresa, Equipamento equipamento, int diasAtras, double hodometro) {
        ConsumoAtivo c = new ConsumoAtivo();
        c.setEmpresa(empresa);
        c.setEquipamento(equipamento);
        c.setDataCadastro(new Date());
        c.setDataConsumo(diasAtras(diasAtras));
        c.setDataMovimentacao(diasAtras(diasAtras));
        c.setHodometro(hodometro);
        save(c);
        return c;
    }

    @Test
    void previousAndLastOdometerOfTheVehicle() {
        Empresa empresa = FixturesSuprimentos.empresa();
        String placa = "TQ" + unico();
        Veiculo veiculo = new Veiculo();
        veiculo.setPlaca(placa);
        veiculo.setAtivo((short) 1);
        Equipamento caminhao = new Equipamento();
        caminhao.setNome("Caminhão " + placa);
        caminhao.setEmpresa(empresa);
        caminhao.setVeiculo(veiculo);
        caminhao.setAtivo((short) 1);
        // The link is set on both sides before the two objects are saved together.
        veiculo.setEquipamento(caminhao);
        save(veiculo, caminhao);
        consumo(empresa, caminhao, 10, 1000.0);
        ConsumoAtivo meio = consumo(empresa, caminhao, 5, 1500.0);
        consumo(empresa, caminhao, 1, 2000.0);

        // Three days back, the candidates are the 10-day and 5-day consumptions, and the later one
        // gives 1500. The lowercased plate tests the case-insensitive match.
        assertEquals(1500.0, service.getHodometroAnterior(placa.toLowerCase(), diasAtras(3), null), 0.001);
        // the consumption being edited is not its own predecessor
        assertEquals(1000.0, service.getHodometroAnterior(placa, diasAtras(5), meio.getIdentificador()), 0.001);
        assertEquals(2000.0, service.getUltimoHodometro(placa), 0.001);
        // Twenty days back comes before every consumption, so the result is 0.0, the same as for a
        // plate never saved.
        assertEquals(0.0, service.getHodometroAnterior(placa, diasAtras(20), null), 0.001);
        assertEquals(0.0, service.getUltimoHodometro("ZZ" + unico()), 0.001);
    }
}
