/*
 * Tests saves and lookups of access-control registers: identification cards, totems, call TV
 * panels with their sectors, people with identification documents, and person types. Each test
 * tags its codes and descriptions with a unique suffix from FixturesGestao and filters shared
 * lists by it, so rows from other runs do not disturb order or lookup checks. Validators run twice
 * on the same object, first with a required part missing and then with it filled, and are cleared
 * in between.
 */
package com.fenrevio.basementorservice.service.impl.totem;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.PessoaIndentContAcesso;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementor.model.vo.TVChamadaSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementor.model.vo.TotemContAcesso;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.cartaoidentificacao.ServiceCartaoIdentificacaoImpl;
import com.fenrevio.basementorservice.service.impl.pessoacontacesso.ServicePessoaContAcessoImpl;
import com.fenrevio.basementorservice.service.impl.tipopessoacontacesso.ServiceTipoPessoaContAcessoImpl;
import com.fenrevio.basementorservice.service.impl.tvchamada.ServiceTVChamadaImpl;
import com.fenrevio.basementorservice.valid.impl.ValidTVChamada;
import com.fenrevio.basementorservice.valid.impl.ValidTotem;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * TouchAccess registers: access cards, totems and TV panels (validated save, found by code),
 * people identified by document, selectable person types in order.
 */
@SpringJUnitConfig(SpringConfig.class)
class CadastrosTouchAccessTest {

    @Autowired
    ServiceCartaoIdentificacaoImpl serviceCartao;
    @Autowired
    ServiceTotemImpl serviceTotem;
    @Autowired
    ServiceTVChamadaImpl serviceTV;
    @Autowired
    ServicePessoaContAcessoImpl servicePessoa;
    @Autowired
    ServiceTipoPessoaContAcessoImpl serviceTipoPessoa;

    @Test
    void newCardIsInactiveAndFoundByEitherCode() {
        String u = unico();
        PessoaContAcesso p = new PessoaContAcesso();
        p.setPessoa(FixturesGestao.pessoaSalva("Visitante"));
        save(p);
        // A new card starts inactive with statusGravacao 0, and its code finds it both as a code
        // and as a recorded code.
        CartaoIdentContAcesso c = serviceCartao.novoCartaoIdentificacao("C" + u, p);
        assertEquals((short) 0, (short) c.getAtivo());
        assertEquals((short) 0, (short) c.getStatusGravacao());
        assertEquals(c.getIdentificador(), serviceCartao.getCartaoIdentificacaoByCodigo("C" + u).getIdentificador());
        assertEquals(c.getIdentificador(), serviceCartao.getCartaoIdentificacaoByCodigoGravado("C" + u).getIdentificador());
        assertNull(serviceCartao.getCartaoIdentificacaoByCodigo("X" + u));
        // "B" sorts before "C", so in the code-ordered list outro must come first.
        CartaoIdentContAcesso outro = serviceCartao.novoCartaoIdentificacao("B" + u, p);
        // Only this run's cards are kept, and null codes are skipped so endsWith is never called
        // on null.
        List<Long> ordem = serviceCartao.findCartoesOrdernadosCodigo().stream()
                .filter(x -> x.getCodigo() != null && x.getCodigo().endsWith(u)).map(CartaoIdentContAcesso::getIdentificador).collect(Collectors.toList());
        assertEquals(List.of(outro.getIdentificador(), c.getIdentificador()), ordem);
    }

    @Test
    void totemAndTvPanelAreValidatedAndFoundByCode() {
        String u = unico();
        Empresa empresa = FixturesGestao.empresa();
        TotemContAcesso totem = new TotemContAcesso();
        totem.setCodigoTotem("T" + u);
        totem.setDescricao("Totem da recepção");
        totem.setEmpresa(empresa);
        totem.setPossuiImpressora(1.0);
        // With a printer the printed text is required.
        ValidTotem validTotem = new ValidTotem();
        validTotem.isValidData(totem);
        assertTrue(validTotem.hasErrors());
        assertNull(serviceTotem.findByCodigoTotem("T" + u));
        totem.setTextoImpressao("Bem-vindo");
        // Clears the first run's errors, so hasErrors reflects only the second check.
        validTotem.clearContainer();
        validTotem.isValidData(totem);
        assertFalse(validTotem.hasErrors());
        TotemContAcesso salvo = serviceTotem.saveOrUpdate(totem);
        assertEquals(salvo.getIdentificador(), serviceTotem.findByCodigoTotem("T" + u).getIdentificador());

        SetorEmpresa setor = new SetorEmpresa();
        setor.setNome("Caixa");
        setor.setEmpresa(empresa);
        setor.setAtivo((short) 1);
        save(setor);
        TVChamada tv = new TVChamada();
        tv.setCodigoTV("TV" + u);
        tv.setDescricao("TV do saguão");
        TVChamadaSetorEmpresa ts = new TVChamadaSetorEmpresa();
        // A sector line added without its sector.
        tv.getTvSetores().add(ts);
        // A sector line without its sector is refused.
        ValidTVChamada validTv = new ValidTVChamada();
        validTv.isValidData(tv);
        assertTrue(validTv.hasErrors());
        ts.setSetorUnidade(setor);
        validTv.clearContainer();
        validTv.isValidData(tv);
        assertFalse(validTv.hasErrors());
        // The sector lines are linked to the panel before the save.
        serviceTV.beforeSave(tv);
        assertEquals(tv, ts.getTvChamada());
        TVChamada salva = serviceTV.saveOrUpdate(tv);
        TVChamada achada = serviceTV.findByCodigo("TV" + u);
        assertEquals(salva.getIdentificador(), achada.getIdentificador());
        // Reads the stored line back in a transaction. uniqueResult throws if the panel has more
        // than one line, and the line's sector must be the one set above.
        Long setorDaTv = tx(() -> FixturesGestao.session()
                .createQuery("select s.setorUnidade.identificador from TVChamadaSetorEmpresa s where s.tvChamada.identificador = :t", Long.class)
                .setParameter("t", salva.getIdentificador()).uniqueResult());
        assertEquals(setor.getIdentificador(), setorDaTv);
    }

    @Test
    void personByIdentificationAndSelectableTypes() {
        String u = unico();
        TipoIdentContAcesso rg = new TipoIdentContAcesso();
        rg.setDescricao("RG");
        save(rg);
        PessoaContAcesso p = new PessoaContAcesso();
        p.setPessoa(FixturesGestao.pessoaSalva("Visitante RG"));
        // One identification of type RG with a code unique to this run.
        PessoaIndentContAcesso ident = new PessoaIndentContAcesso();
        ident.setTipoIdentificacao(rg);
        ident.setCodigoIdentificacao("RG" + u);
        p.getIdentificacoes().add(ident);
        // beforeSave is called by hand before saveOrUpdate, as done for the TV panel above.
        servicePessoa.beforeSave(p);
        PessoaContAcesso salva = servicePessoa.saveOrUpdate(p);
        // The person is found by type and exact code, and a code that differs finds nothing. get
        // then reaches the same record through the underlying person.
        assertEquals(salva.getIdentificador(), servicePessoa.findPessoaByIdentificacao(rg, "RG" + u).getIdentificador());
        assertNull(servicePessoa.findPessoaByIdentificacao(rg, "RG0" + u));
        assertEquals(salva.getIdentificador(), servicePessoa.get(p.getPessoa()).getIdentificador());

        // Four types: two selectable and active with orders 2 and 1, one not selectable, and one
        // inactive.
        TipoPessoaContAcesso idoso = tipo("Idoso " + u, 2, (short) 1, (short) 1);
        TipoPessoaContAcesso gestante = tipo("Gestante " + u, 1, (short) 1, (short) 1);
        TipoPessoaContAcesso interno = tipo("Interno " + u, 0, (short) 0, (short) 1);
        TipoPessoaContAcesso inativo = tipo("Inativo " + u, 0, (short) 1, (short) 0);
        save(idoso, gestante, interno, inativo);
        List<String> tipos = serviceTipoPessoa.getTiposPessoaSelecionaveis().stream().map(TipoPessoaContAcesso::getDescricao)
                .filter(d -> d != null && d.endsWith(u)).collect(Collectors.toList());
        // Only selectable, active types come back, sorted by order: Gestante (1) before Idoso (2).
        assertEquals(List.of("Gestante " + u, "Idoso " + u), tipos);
        assertTrue(tipos.stream().noneMatch(d -> d.startsWith("In")));
    }

    /**
     * Each type gets weight 1, while description, order, selectable and active come from the
     * caller.
     */
    private static TipoPessoaContAcesso tipo(String descricao, int ordem, short selecionavel, short ativo) {
        TipoPessoaContAcesso t = new TipoPessoaContAcesso();
        t.setDescricao(descricao);
        t.setOrdem(ordem);
        t.setSelecionavel(selecionavel);
        t.setAtivo(ativo);
        t.setPeso((short) 1);
        return t;
    }
}
