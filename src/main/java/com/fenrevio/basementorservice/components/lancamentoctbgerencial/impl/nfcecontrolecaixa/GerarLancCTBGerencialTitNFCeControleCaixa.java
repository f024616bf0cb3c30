/*
 * Creates credit management-accounting entries for NFCe cash control. One method attaches an entry
 * to a title. The other wraps an entry in a link record and attaches it to the cash-control
 * record. Both build the entry through HelperLancamentoCtbGerencial, obtained from Context. Both
 * cut the history text to 500 characters and use the same cost-center option.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.nfcecontrolecaixa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.LancGerencialNFCeControleCaixa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class GerarLancCTBGerencialTitNFCeControleCaixa {

    /**
     * Adds the entry to the title only when the management options enable title entries for NFCe
     * cash control. Otherwise the title is left unchanged.
     */
    public void gerarLancCTBGerencialTitNFCeControleCaixa(
            PlanoContaGerencial pcGerencial,
            Double valor,
            OpcoesGerenciais op,
            Titulo t
    ) {
        // The SIM value is converted with Short.valueOf so that it is compared as a Short against
        // the option value.
        if (!ToolMethods.isEquals(op.getGerarLancGerencialTituloNFCeControleCaixa(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            return;
        }
        // The history text names the title installment and the person, so the title and its person
        // must be non-null.
        String historico = "Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome();
        // Creates a competence-type credit dated by the title's competence and due dates, carrying
        // the title's own provision value. The history text is cut to its first 500 characters.
        LancamentoCtbGerencial l =
                Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                        null,
                        t.getDataCompetencia(),
                        t.getDataVencimento(),
                        EnumLancamentoCTBGerencial.CREDITO.getValue(),
                        t.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue(),
                        (historico.length() > 500 ? historico.substring(0, 500) : historico),
                        pcGerencial,
                        t.getProvisao(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                        op.getCentroCustoTituloNFCeControleCaixa(),
                        valor,
                        null
                );
        // The new entry is only appended to the title's collection. It is not saved here.
        t.getLancCtbGerencial().add(l);

    }

    /**
     * Unlike the title method, this one checks no option flag, so it always creates an entry.
     */
    public void gerarLancCTBGerencialOutrosPagNFCeControleCaixa(
            PlanoContaGerencial pcGerencial,
            Double valor,
            OpcoesGerenciais op,
            NFCeControleCaixa vo,
            CondicoesPagamento cd,
            MeioPagamento meioPag
    ) {
        // Identifies the cash session by its identifier and opening date, along with the payment
        // method and the payment condition.
        String historico =
                "Controle Caixa (Id/Data): " + vo.getIdentificador() + "/" + ToolDate.dateToStr(vo.getDataAbertura())
                        + ". Meio Pag: " + meioPag.getDescricao()
                        + ". Cond Pag: " + cd.getNome()
                        + ".";
        // Uses the cash opening date for both dates and marks the entry as REALIZADO instead of
        // taking a provision value from a title.
        LancamentoCtbGerencial l =
                Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                        null,
                        vo.getDataAbertura(),
                        vo.getDataAbertura(),
                        EnumLancamentoCTBGerencial.CREDITO.getValue(),
                        vo.getNfceCaixa().getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue(),
                        (historico.length() > 500 ? historico.substring(0, 500) : historico),
                        pcGerencial,
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                        op.getCentroCustoTituloNFCeControleCaixa(),
                        valor,
                        null
                );

        // The link record references both the entry and the cash control before it is appended to
        // the cash control's list of management entries.
        LancGerencialNFCeControleCaixa lanc = new LancGerencialNFCeControleCaixa();
        lanc.setLancamentoGerencial(l);
        lanc.setNfceControleCaixa(vo);
        vo.getLancamentosGerenciais().add(lanc);
    }
}
