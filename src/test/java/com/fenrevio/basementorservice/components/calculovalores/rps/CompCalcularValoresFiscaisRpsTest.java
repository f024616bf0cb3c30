/*
 * Runs the RPS fiscal calculation on one 1000.0 service item flagged for INSS at an 11% rate,
 * under a model whose INSS type is 3. It then checks that the net NFS-e value comes out at the
 * full 1000.0.
 */
package com.fenrevio.basementorservice.components.calculovalores.rps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementorservice.DadosTeste;

import org.junit.jupiter.api.Test;

/**
 * Taxes and net NFS-e value of an RPS.
 */
class CompCalcularValoresFiscaisRpsTest {

    /** INSS the model does not withhold leaves the net value whole. */
    @Test
    void nonRetainedInssDoesNotReduceTheNetValue() throws Exception {
        ModeloRPS modelo = DadosTeste.zerado(new ModeloRPS());
        modelo.setTipoINSS((short) 3);
        ItemServicoRPSRPS item = DadosTeste.zerado(new ItemServicoRPSRPS());
        item.setValor(1000.0);
        item.setIncidirInss((short) 1);
        Rps rps = DadosTeste.zerado(new Rps());
        rps.setModeloRps(modelo);
        rps.setServicoRPS(DadosTeste.zerado(new ServicoRPS()));
        rps.setAliquotaInss(11.0);
        rps.getItensRps().add(item);

        // The assertion reads the result from the same Rps object that was passed to calcular.
        new CompCalcularValoresFiscaisRps().calcular(rps);

        assertEquals(1000.0, rps.getValorLiquidoNfse(), 0.001);
    }
}
