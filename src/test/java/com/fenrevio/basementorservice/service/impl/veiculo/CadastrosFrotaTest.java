/*
 * Exercises several fleet and asset register services against a database that may already hold
 * rows. Each test saves its own rows, marked by a unique suffix or identifier, and checks only
 * those, either by identifier or by filtering on the suffix. The tests cover plate lookup, driver
 * lookup by CNPJ with the active flag, vessel lookup by code or description, and service-order
 * type by kind. They also cover a depreciation type with its account plans, active acquisition
 * reasons in order, and the fuel-card pointer options.
 */
package com.fenrevio.basementorservice.service.impl.veiculo;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.tipoordemservico.EnumTipoOrdemServico;
import com.fenrevio.basementor.model.vo.Embarcacao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MotivoAquisicaoPref;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoContaBemDepr;
import com.fenrevio.basementor.model.vo.TipoDepreciacao;
import com.fenrevio.basementor.model.vo.TipoOrdemServico;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.embarcacao.ServiceEmbarcacaoImpl;
import com.fenrevio.basementorservice.service.impl.motivoaquisicaopref.ServiceMotivoAquisicaoPrefImpl;
import com.fenrevio.basementorservice.service.impl.motorista.ServiceMotoristaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesctf.ServiceOpcoesCtfImpl;
import com.fenrevio.basementorservice.service.impl.tipodepreciacao.ServiceTipoDepreciacaoImpl;
import com.fenrevio.basementorservice.service.impl.tipoordemservico.ServiceTipoOrdemServicoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Fleet, asset and maintenance registers: vehicle by plate, driver by CNPJ (active or not),
 * vessel by code or description, service-order type by kind, depreciation type with its account
 * plans, active acquisition reasons and the fuel-card pointer.
 */
@SpringJUnitConfig(SpringConfig.class)
class CadastrosFrotaTest {

    @Autowired
    ServiceVeiculoImpl serviceVeiculo;
    @Autowired
    ServiceMotoristaImpl serviceMotorista;
    @Autowired
    ServiceEmbarcacaoImpl serviceEmbarcacao;
    @Autowired
    ServiceTipoOrdemServicoImpl serviceTipoOS;
    @Autowired
    ServiceTipoDepreciacaoImpl serviceTipoDepreciacao;
    @Autowired
    ServiceMotivoAquisicaoPrefImpl serviceMotivo;
    @Autowired
    ServiceOpcoesCtfImpl serviceOpcoesCtf;

    @Test
    void vehicleByPlateAndDriverByCnpj() {
        String u = unico();
        Veiculo v = new Veiculo();
        // The plate is FRT plus the last four characters of the unique string, seven characters in
        // all.
        v.setPlaca("FRT" + u.substring(u.length() - 4));
        v.setMarcaModelo("Volvo FH");
        v.setAtivo((short) 1);
        save(v);
        assertEquals(v.getIdentificador(), serviceVeiculo.getByPlaca(v.getPlaca()).getIdentificador());
        // The plate lookup is case-sensitive, so the lower-case plate finds nothing.
        assertNull(serviceVeiculo.getByPlaca(v.getPlaca().toLowerCase()));

        String cnpj = FixturesGestao.cnpj();
        Pessoa pessoa = FixturesGestao.pessoa("Motorista " + u, cnpj);
        // The person starts inactive, so the driver exists but does not count as active.
        pessoa.setAtivo((short) 0);
        save(pessoa);
        Motorista m = new Motorista();
        m.setPessoa(pessoa);
        m.setNumeroCNH("CNH" + u);
        save(m);
        // findByCNPJ ignores the active flag.
        assertEquals(m.getIdentificador(), serviceMotorista.findByCNPJ(cnpj).getIdentificador());
        // An inactive person is no active driver.
        assertNull(serviceMotorista.findByCNPJAtivo(cnpj));
        // The person is reloaded before the change, so the save works on the stored row rather
        // than on the instance saved above.
        Pessoa ativa = get(Pessoa.class, pessoa.getIdentificador());
        ativa.setAtivo((short) 1);
        save(ativa);
        // Once the person is active, the same driver is found.
        assertEquals(m.getIdentificador(), serviceMotorista.findByCNPJAtivo(cnpj).getIdentificador());
    }

    @Test
    void vesselByCodeOrDescription() {
        String u = unico();
        Embarcacao e = new Embarcacao();
        // "E" plus eight characters makes nine, so this value is taken as a code, while the
        // description runs past ten characters.
        e.setIdentificacaoEmbarcacao("E" + u.substring(u.length() - 8));
        e.setDescricao("Balsa do rio Paraná " + u);
        save(e);
        // Up to 10 characters: a code; longer: a description.
        assertEquals(e.getIdentificador(), serviceEmbarcacao.findByIdentificacao(e.getIdentificacaoEmbarcacao()).getIdentificador());
        // Given the long description, findByIdentificacao finds the vessel through its
        // description.
        assertEquals(e.getIdentificador(), serviceEmbarcacao.findByIdentificacao(e.getDescricao()).getIdentificador());
        assertEquals(e.getIdentificador(), serviceEmbarcacao.findByDescricao(e.getDescricao()).getIdentificador());
        // Blank or null input finds nothing instead of raising an exception.
        assertNull(serviceEmbarcacao.findByIdentificacao("  "));
        assertNull(serviceEmbarcacao.findByDescricao(null));
    }

    @Test
    void serviceOrderTypeDepreciationPlansReasonsAndFuelCardPointer() {
        // Existing service-order types of kind 1 are read first; a new one is saved only when none
        // exists.
        List<TipoOrdemServico> externos = tx(() -> FixturesGestao.session()
                .createQuery("from TipoOrdemServico where tipo = 1", TipoOrdemServico.class).list());
        TipoOrdemServico tipo;
        if (externos.isEmpty()) {
            tipo = new TipoOrdemServico();
            tipo.setTipo(EnumTipoOrdemServico.ORDEM_SERVICO_EXTERNA.getValue());
            save(tipo);
        } else {
            tipo = externos.get(0);
        }
        // With two or more external types, the lookup has several candidates and may return
        // another one, so the check runs only when this type is the only one.
        if (externos.size() <= 1) {
            assertEquals(tipo.getIdentificador(), serviceTipoOS.findByCodigo(EnumTipoOrdemServico.ORDEM_SERVICO_EXTERNA).getIdentificador());
        }

        TipoDepreciacao td = new TipoDepreciacao();
        // Two plans are added to the type's list and saved with it in one saveOrUpdate; the count
        // query expects both to point back to the saved type.
        td.getPlanoContaBemDepr().add(new PlanoContaBemDepr());
        td.getPlanoContaBemDepr().add(new PlanoContaBemDepr());
        TipoDepreciacao salvo = serviceTipoDepreciacao.saveOrUpdate(td);
        Long n = tx(() -> FixturesGestao.session()
                .createQuery("select count(p) from PlanoContaBemDepr p where p.tipoDepreciacao.identificador = :t", Long.class)
                .setParameter("t", salvo.getIdentificador()).uniqueResult());
        assertEquals(2L, n);

        String u = unico();
        MotivoAquisicaoPref b = new MotivoAquisicaoPref();
        // Every description starts with "zz" and ends with u. B is saved before A, so the expected
        // order A, B cannot come from the insertion order.
        b.setDescricao("zz Motivo B " + u);
        b.setAtivo((short) 1);
        MotivoAquisicaoPref a = new MotivoAquisicaoPref();
        a.setDescricao("zz Motivo A " + u);
        a.setAtivo((short) 1);
        MotivoAquisicaoPref inativo = new MotivoAquisicaoPref();
        inativo.setDescricao("zz Motivo C " + u);
        inativo.setAtivo((short) 0);
        save(b, a, inativo);
        // Only descriptions ending with this run's suffix are kept, which drops reasons left by
        // other runs.
        List<String> ativos = serviceMotivo.findAtivos().stream().map(MotivoAquisicaoPref::getDescricao)
                .filter(d -> d != null && d.endsWith(u)).collect(Collectors.toList());
        // The inactive C is left out, and A comes before B.
        assertEquals(List.of("zz Motivo A " + u, "zz Motivo B " + u), ativos);

        Empresa empresa = FixturesGestao.empresa();
        OpcoesCtf op = new OpcoesCtf();
        op.setEmpresa(empresa);
        op.setSincronizarCtf((short) 1);
        // The stored pointer comes back from getUltimoPonteiro unchanged.
        op.setPonteiroAbastecimento(987654L);
        save(op);
        assertEquals(987654L, serviceOpcoesCtf.getUltimoPonteiro(op));
        assertEquals(op.getIdentificador(), serviceOpcoesCtf.getByIdEmpresa(empresa.getIdentificador()).getIdentificador());
        // With the sync flag set to 1, these options appear in the synchronisation list.
        assertTrue(serviceOpcoesCtf.getOpcoesCtfSincronizacao().stream().anyMatch(o -> o.getIdentificador().equals(op.getIdentificador())));
        // A second company's options, with neither a pointer nor a sync flag set.
        OpcoesCtf sem = new OpcoesCtf();
        sem.setEmpresa(FixturesGestao.empresa());
        save(sem);
        // Without a stored pointer the result is null, not zero.
        assertNull(serviceOpcoesCtf.getUltimoPonteiro(sem));
        // Without the sync flag, these options are absent from the synchronisation list.
        assertFalse(serviceOpcoesCtf.getOpcoesCtfSincronizacao().stream().anyMatch(o -> o.getIdentificador().equals(sem.getIdentificador())));
    }
}
