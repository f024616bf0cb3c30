/*
 * Builds a third-party invoice whose supplier is registered in country 1058 and UF SP (IBGE code
 * 35), and an NF-e whose issuer address carries country 1058 and UF code 35. It then runs the
 * address critique with the country and UF checks switched on. The UF in the XML is given only as
 * the code 35 and the registered UF has sigla SP and code 35, so an empty message list shows that
 * the two are judged equal.
 */
package com.fenrevio.basementorservice.components.notaterceiros.avaliacaocriticasnfterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsAvaliacaoCriticaNFTerc;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicosItem;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Pais;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Critiques of third-party notes: the issuer address of an NF-e is compared with the supplier's
 * registered address, and only what differs becomes a mural message.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompAvaliacaoCriticasNFTerceirosTest {

    @Autowired
    CompAvaliacaoCriticasNFTerceiros comp;

    @Test
    void anNFeIssuedFromTheRegisteredCountryAndUfGivesNoMessage() throws Exception {
        // Only the path from supplier through person, address, city and UF to country is filled,
        // because this test checks only country and UF.
        Pais pais = new Pais();
        pais.setCodIbge("1058");
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("SP");
        uf.setCodIbge("35");
        uf.setPais(pais);
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        Endereco endereco = new Endereco();
        endereco.setCidade(cidade);
        Pessoa pessoa = new Pessoa();
        pessoa.setEndereco(endereco);
        UnidadeFatFornecedor fornecedor = new UnidadeFatFornecedor();
        fornecedor.setPessoa(pessoa);
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        nf.setUnidadeFatFornecedor(fornecedor);

        // the UF as WebNFe reads it from the XML: its IBGE code
        NFeNotaFiscalPropria.NFeEndereco emitido = new NFeNotaFiscalPropria.NFeEndereco();
        emitido.setCodigoPais("1058");
        emitido.setCodigoUF("35");
        NFeNotaFiscalPropria.NFeEmitente emitente = new NFeNotaFiscalPropria.NFeEmitente();
        emitente.setEndereco(emitido);
        NFeNotaFiscalPropria nfe = new NFeNotaFiscalPropria();
        nfe.setEmitente(emitente);

        // Each check is switched on by a config item whose key is the constant's chave and whose
        // value is "1".
        ConfigServicos config = new ConfigServicos();
        for (ConstantsAvaliacaoCriticaNFTerc c : List.of(ConstantsAvaliacaoCriticaNFTerc.AVALIAR_PAIS, ConstantsAvaliacaoCriticaNFTerc.AVALIAR_UF)) {
            ConfigServicosItem i = new ConfigServicosItem();
            i.setItem(c.getChave());
            i.setValor("1");
            config.getItensConfig().add(i);
        }

        // auxAvaliaEndereco is reached as a field of the component, and an empty list means no
        // mural message is produced.
        assertEquals(List.of(), comp.auxAvaliaEndereco.avaliarDadosEndereco(nf, nfe, config));
    }
}
