package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Accounting of an RPS (NFS-e): an RPS whose model is not set to post gets no entries.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompLancamentosRpsNFSeTest {

    @Autowired
    CompLancamentosRpsNFSe comp;

    @Test
    void anRpsWhoseModelLeavesPostingUnsetGetsNoEntries() throws Exception {
        Rps rps = new Rps();
        rps.setEmpresa(DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()));
        rps.setUnidadeTomPrestRPS(new UnidadeFatTomPrestRPS());
        rps.setModeloRps(new ModeloRPS());
        rps.setDataEmissao(new Date());
        rps.setValorServico(1000.0);
        rps.setValorLiquidoNfse(1000.0);

        assertNull(comp.contabilizar(rps));
        assertNull(rps.getLoteContabil());
    }
}
