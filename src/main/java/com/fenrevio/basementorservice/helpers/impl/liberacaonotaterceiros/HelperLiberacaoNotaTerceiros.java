/*
 * Each release starts unconferred, with its registration and release times set to now. The stock
 * and quality releases also get item lines. Each line is a quantity per colour, built by adding up
 * each nota item's grade quantities multiplied by the item's conversion factor.
 */
package com.fenrevio.basementorservice.helpers.impl.liberacaonotaterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ConferenciaNFTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.InfAdicionalItemConfNFTerc;
import com.fenrevio.basementor.model.vo.ItemConfNFTerceiros;
import com.fenrevio.basementor.model.vo.ItemLiberacaoNFTerceirosQualidade;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFinanceiro;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFiscal;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosQualidade;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Creates the financial, fiscal, stock and quality releases for the nota set by build. All of them
 * hang on the nota's single LiberacaoNFTerceiros, which is created on first use. build must be
 * called with a non-null nota, and the create methods called on the helper it returns.
 */
@Component
public class HelperLiberacaoNotaTerceiros implements AbstractHelper<NotaFiscalTerceiros> {

    /**
     * Set only on the helper that build returns. On the injected bean itself it stays null unless
     * assigned elsewhere, and every create method dereferences it.
     */
    private NotaFiscalTerceiros notaTerceiros;

    @Override
    public NotaFiscalTerceiros get() {
        return notaTerceiros;
    }

    @Override
    public HelperLiberacaoNotaTerceiros build(NotaFiscalTerceiros data) {
        // build returns a new helper instead of assigning the bean's own field. Callers that build
        // different notas therefore each keep their own nota.
        HelperLiberacaoNotaTerceiros helper = new HelperLiberacaoNotaTerceiros();
        helper.notaTerceiros = data;
        return helper;
    }

    /*Libercao Financeira*/
    public LiberacaoNFTerceirosFinanceiro createLiberacaoFinanceiraNFT(final Empresa empresa, final Usuario usuario) {
        // The financial release records the empresa and usuario. It is marked NAO for conferida.
        LiberacaoNFTerceirosFinanceiro vo = new LiberacaoNFTerceirosFinanceiro();
        vo.setConferida(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setDataCadastro(new Date());
        vo.setDataLiberacao(new Timestamp(new Date().getTime()));
        vo.setEmpresa(empresa);
        vo.setUsuario(usuario);


        // An existing parent is reused, so the four release kinds end up on the same
        // LiberacaoNFTerceiros. Calling this again replaces the financial release already on it.
        LiberacaoNFTerceiros lib = notaTerceiros.getLiberacaoNFTerceiros();
        if (lib == null) {
            lib = new LiberacaoNFTerceiros();
            lib.setNotaTerceiros(notaTerceiros);
        }
        lib.setLiberacaoFinanceira(vo);
        // The nota link is set again even when the parent already existed.
        lib.setNotaTerceiros(notaTerceiros);
        vo.setLiberacaoNota(lib);
        // The parent is linked to the nota last. A newly created parent is only reachable from the
        // nota after this step, and the next create call finds it here.
        notaTerceiros.setLiberacaoNFTerceiros(lib);
        return vo;
    }

    /*Liberacao Fiscal */
    public LiberacaoNFTerceirosFiscal createLiberacaoFiscalNFT(final Empresa empresa, final Usuario usuario) {
        // Same steps as the financial release, but the result fills the parent's fiscal slot.
        LiberacaoNFTerceirosFiscal vo = new LiberacaoNFTerceirosFiscal();
        vo.setConferida(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setDataCadastro(new Date());
        vo.setDataLiberacao(new Timestamp(new Date().getTime()));
        vo.setEmpresa(empresa);
        vo.setUsuario(usuario);

        LiberacaoNFTerceiros lib = notaTerceiros.getLiberacaoNFTerceiros();
        if (lib == null) {
            lib = new LiberacaoNFTerceiros();
            lib.setNotaTerceiros(notaTerceiros);
        }
        lib.setLiberacaoFiscal(vo);
        lib.setNotaTerceiros(notaTerceiros);
        vo.setLiberacaoNota(lib);
        notaTerceiros.setLiberacaoNFTerceiros(lib);
        return vo;
    }

    /*Liberacao de estoque*/
    public ConferenciaNFTerceiros createLiberacaoEstoqueNFT(final Empresa empresa, final Usuario usuario) {
        // The stock release is a ConferenciaNFTerceiros. Its item lines give the quantities still
        // to be checked.
        ConferenciaNFTerceiros vo = new ConferenciaNFTerceiros();
        vo.setConferida(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setDataCadastro(new Date());
        vo.setDataLiberacao(new Timestamp(new Date().getTime()));
        vo.setEmpresa(empresa);
        vo.setUsuario(usuario);

        LiberacaoNFTerceiros lib = notaTerceiros.getLiberacaoNFTerceiros();
        if (lib == null) {
            lib = new LiberacaoNFTerceiros();
            lib.setNotaTerceiros(notaTerceiros);
        }
        // The lines are built from the helper's nota, and each line points back to vo. They are
        // attached before vo goes onto the parent.
        vo.setItemConfNFTerceiros(createItemConfNFTerceiros(notaTerceiros, vo));

        lib.setLiberacaoEstoque(vo);
        lib.setNotaTerceiros(notaTerceiros);
        vo.setLiberacaoNota(lib);
        notaTerceiros.setLiberacaoNFTerceiros(lib);
        return vo;
    }

    /**
     * For each nota item, quantities are added up per GradeCor as quantidade × fatorConversao. For
     * example, factor 12 with grades (red, 2), (red, 3) and (blue, 1) gives red 60 and blue 12.
     * The map is rebuilt for each item, so a colour that appears on two items gives two lines.
     * Line order within an item follows HashMap key order. The grouping depends on GradeCor's
     * equals and hashCode.
     */
    private List<ItemConfNFTerceiros> createItemConfNFTerceiros(NotaFiscalTerceiros n, ConferenciaNFTerceiros vo) {
        // A null nota gives an empty list. The nota's item list and each item's grade are read
        // without a null check.
        if (n == null) {
            return new ArrayList<>();
        }

        List<ItemConfNFTerceiros> dados = new ArrayList<>();
        for (ItemNotaTerceiros i : n.getItemNotaTerceiros()) {
            HashMap<GradeCor, Double> h = new HashMap<>();
            for (GradeItemNotaTerceiros g : i.getGrade()) {
                if (h.containsKey(g.getGradeCor())) {
                    Double qtdeAnt = h.get(g.getGradeCor());
                    h.put(g.getGradeCor(), qtdeAnt + g.getQuantidade() * i.getFatorConversao());
                } else {
                    h.put(g.getGradeCor(), (g.getQuantidade() * i.getFatorConversao()));
                }
            }
            Set<GradeCor> set = h.keySet();
            for (GradeCor gradeCor : set) {
                Double qtde = h.get(gradeCor);
                ItemConfNFTerceiros itemConf = new ItemConfNFTerceiros();
                itemConf.setGradeCor(gradeCor);
                itemConf.setQuantidadeAConferir(qtde);
                itemConf.setConferenciaNFTerceiros(vo);
                dados.add(itemConf);
            }
        }
        return dados;
    }

    /*Libercao Qualidade*/
    public LiberacaoNFTerceirosQualidade createLiberacaoQualidadeNFT(final Empresa empresa, final Usuario usuario) {
        // Unlike the stock release, the quality release is placed on the parent before its items
        // are built. The items only reference vo, so this order has no effect on them.
        LiberacaoNFTerceirosQualidade vo = new LiberacaoNFTerceirosQualidade();
        vo.setConferida(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setDataCadastro(new Date());
        vo.setDataLiberacao(new Timestamp(new Date().getTime()));
        vo.setEmpresa(empresa);
        vo.setUsuario(usuario);
        LiberacaoNFTerceiros lib = notaTerceiros.getLiberacaoNFTerceiros();
        if (lib == null) {
            lib = new LiberacaoNFTerceiros();
            lib.setNotaTerceiros(notaTerceiros);
        }
        lib.setLiberacaoQualidade(vo);
        lib.setNotaTerceiros(notaTerceiros);
        vo.setItensLiberacao(createItemConfNFTerceirosQualidade(notaTerceiros, vo));
        vo.setLiberacaoNota(lib);
        notaTerceiros.setLiberacaoNFTerceiros(lib);
        return vo;
    }

    /**
     * Groups quantities with the same per-item, per-colour rule as the stock lines. The line
     * objects are delegated to getItemLiberacaoNFTerceirosQualidade. It is package-private, as is
     * that method.
     */
    List<ItemLiberacaoNFTerceirosQualidade> createItemConfNFTerceirosQualidade(NotaFiscalTerceiros notaTerceiros, LiberacaoNFTerceirosQualidade liberacaoQualidade) {
        if (notaTerceiros == null) {
            return new ArrayList<>();
        }
        List<ItemLiberacaoNFTerceirosQualidade> dados = new ArrayList<>();
        for (ItemNotaTerceiros i : notaTerceiros.getItemNotaTerceiros()) {
            HashMap<GradeCor, Double> h = new HashMap<>();
            for (GradeItemNotaTerceiros g : i.getGrade()) {
                if (h.containsKey(g.getGradeCor())) {
                    Double qtdeAnt = h.get(g.getGradeCor());
                    h.put(g.getGradeCor(), qtdeAnt + g.getQuantidade() * i.getFatorConversao());
                } else {
                    h.put(g.getGradeCor(), (g.getQuantidade() * i.getFatorConversao()));
                }
            }
            Set<GradeCor> set = h.keySet();
            for (GradeCor gradeCor : set) {
                Double qtde = h.get(gradeCor);
                dados.add(getItemLiberacaoNFTerceirosQualidade(gradeCor, qtde, liberacaoQualidade));
            }
        }
        return dados;
    }

    /**
     * Each quality line gets its own new, empty InfAdicionalItemConfNFTerc, linked in both
     * directions, so every line has one when it is saved.
     */
    ItemLiberacaoNFTerceirosQualidade getItemLiberacaoNFTerceirosQualidade(GradeCor gradeCor, Double qtde, LiberacaoNFTerceirosQualidade liberacaoQualidade) {
        ItemLiberacaoNFTerceirosQualidade itemQualidade = new ItemLiberacaoNFTerceirosQualidade();
        itemQualidade.setGradeCor(gradeCor);
        itemQualidade.setQuantidade(qtde);
        itemQualidade.setLiberacaoQualidade(liberacaoQualidade);
        InfAdicionalItemConfNFTerc inf = new InfAdicionalItemConfNFTerc();
        inf.setItemLiberacaoQualidade(itemQualidade);
        itemQualidade.setInfAdicionalItemConfNFTerc(inf);
        return itemQualidade;
    }

}
