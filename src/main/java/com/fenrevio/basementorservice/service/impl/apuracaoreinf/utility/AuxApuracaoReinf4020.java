/*
 * Builds the ItemReinf4020 groups for a company group and period, plus a separate list of entries
 * with no identified beneficiary. apuracaoValores4020 first groups the notes not yet counted,
 * loaded through the notes service, by empresa and supplier pessoa with their IRRF values. It then
 * reads the accounting options. Depending on how retained-tax titles are generated, it either
 * appends one group per PIS/COFINS payment record from the payment service, or merges notes with
 * other retentions into the groups already built. apuracaoValores4020NaoIdentificado turns
 * cooperative interest entries into one unidentified item each.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import com.fenrevio.basementor.constants.enums.geracaotitulosimpostosretidos.EnumConstGeracaoTitulosImpostosRetidos;
import com.fenrevio.basementor.model.vo.BaixaTituloPisCofins;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemCooperadoJuros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.ItemReinfNotas4020;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.baixatitulopiscofins.ServiceBaixaTituloPisCofinsImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxApuracaoReinf4020 extends BaseMethods {

    /**
     * Both services are set once by the constructor and are the only source here of notes and
     * payment records for a group and period.
     */
    private final ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros;
    private final ServiceBaixaTituloPisCofinsImpl serviceBaixaTituloPisCofins;

    public AuxApuracaoReinf4020(ServiceNotaFiscalTerceirosImpl serviceNotaTerceiros, ServiceBaixaTituloPisCofinsImpl serviceBaixaTituloPisCofins) {
        this.serviceNotaTerceiros = serviceNotaTerceiros;
        this.serviceBaixaTituloPisCofins = serviceBaixaTituloPisCofins;
    }

    /**
     * Groups from the first pass come first in the result, followed by any groups opened or
     * appended in the second stage.
     */
    public List<ItemReinf4020> apuracaoValores4020(GrupoEmpresa grupo, OpcoesContabeis opcoesContabeis, R1000 reinf, Date periodo) {
        List<ItemReinf4020> itens = new ArrayList<>();

        // Each note joins the first group matching both its empresa and its supplier pessoa, or
        // opens a new group.
        List<NotaFiscalTerceiros> notas = serviceNotaTerceiros.findNotasNaoApuradasReinf4020(
                grupo, periodo);
        if (isWithData(notas)) {
            for (NotaFiscalTerceiros nfe : notas) {
                boolean achou = false;

                for (ItemReinf4020 item : itens) {
                    if (!isEquals(item.getEmpresa(), nfe.getEmpresa())) {
                        continue;
                    }
                    if (!isEquals(item.getPessoa(), nfe.getUnidadeFatFornecedor().getPessoa())) {
                        continue;
                    }

                    achou = true;
                    // The link is built without its group and is bound here, once the match is
                    // known.
                    ItemReinfNotas4020 i = buildItemReinfNotas4020(nfe);
                    i.setItemReinf(item);
                    item.getItensNotas().add(i);
                    break;
                }
                if (!achou) {
                    itens.add(buildItemReinf4020(nfe));
                }
            }
        }

        // Associaçao de itens por "Agregado ao PIS/COFINS"
        if (isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(), EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())) {
            List<BaixaTituloPisCofins> baixas = serviceBaixaTituloPisCofins.apuracaoValores4020Impostos(grupo, periodo);
            if (isWithData(baixas)) {
                for (BaixaTituloPisCofins baixaTituloPisCofins : baixas) {
                    // Each payment record becomes its own group, even when another group already
                    // has the same empresa and pessoa.
                    itens.add(this.buildItemReinf4020(baixaTituloPisCofins));
                }
            }
        } else {
            // Associação de itens por "Outras Retenções"
            notas = serviceNotaTerceiros.findNotasOutrasRetencoesReinf4020(
                    grupo, periodo);
            if (isWithData(notas)) {
                for (NotaFiscalTerceiros nfee : notas) {
                    boolean achou = false;

                    // The first item of the note supplies the Lei 10833 reduction percentage used
                    // for the aggregate base.
                    ItemNotaTerceiros itemNfe = nfee.getItemNotaTerceiros().get(0);

                    // These notes are matched against every group so far, including those from the
                    // first pass, so one group can mix IRRF links and other-retention links.
                    for (ItemReinf4020 item : itens) {
                        if (!isEquals(item.getEmpresa(), nfee.getEmpresa())) {
                            continue;
                        }
                        if (!isEquals(item.getPessoa(), nfee.getUnidadeFatFornecedor().getPessoa())) {
                            continue;
                        }

                        achou = true;
                        ItemReinfNotas4020 i = buildItemReinfNotas4020OutrasRetencoes(nfee, itemNfe, reinf);
                        i.setItemReinf(item);
                        item.getItensNotas().add(i);

                        break;
                    }
                    // No group matched on empresa and pessoa, so the note opens its own group.
                    if (!achou) {
                        itens.add(buildItemReinf4020OutrasRetencoes(nfee));
                    }
                }
            }
        }

        return itens;
    }

    /**
     * Opens a group from a note with its IRRF link. The base is the note's total value, and the
     * IRRF value is taken as recorded. The nature of income comes from the first item when the
     * note has items.
     */
    private ItemReinf4020 buildItemReinf4020(NotaFiscalTerceiros nfe) {
        ItemReinf4020 item = new ItemReinf4020();

        item.setEmpresa(nfe.getEmpresa());
        item.setPessoa(nfe.getUnidadeFatFornecedor().getPessoa());
        ItemReinfNotas4020 i = new ItemReinfNotas4020();
        i.setNotaTerceiros(nfe);
        i.setItemReinf(item);
        i.setBaseIrrf(nfe.getValoresNfTerceiros().getValorTotal());
        i.setValorIrrf(nfe.getValoresNfTerceiros().getValorIrrf());
        if (isWithData(nfe.getItemNotaTerceiros())) {
            i.setNaturezaRendimento(nfe.getItemNotaTerceiros().get(0).getNaturezaRendimento());
        }
        item.getItensNotas().add(i);

        return item;
    }

    /**
     * Same link values as buildItemReinf4020 but without a group, so the caller must call
     * setItemReinf before adding it.
     */
    private ItemReinfNotas4020 buildItemReinfNotas4020(NotaFiscalTerceiros nfe) {
        ItemReinfNotas4020 i = new ItemReinfNotas4020();
        i.setNotaTerceiros(nfe);
        i.setBaseIrrf(nfe.getValoresNfTerceiros().getValorTotal());
        i.setValorIrrf(nfe.getValoresNfTerceiros().getValorIrrf());
        if (isWithData(nfe.getItemNotaTerceiros())) {
            i.setNaturezaRendimento(nfe.getItemNotaTerceiros().get(0).getNaturezaRendimento());
        }
        return i;
    }

    /**
     * Keys the group on the title's pessoa and empresa. It copies the CSLL, COFINS, PIS and Lei
     * 10833 bases and values and the income nature straight from the payment record. The note and
     * its supplier pessoa are set on the link only when the title carries note payment
     * information.
     */
    private ItemReinf4020 buildItemReinf4020(BaixaTituloPisCofins baixaTituloPisCofins) {
        ItemReinf4020 itemReinf4020 = new ItemReinf4020();
        itemReinf4020.setPessoa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getPessoa());
        itemReinf4020.setEmpresa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getEmpresa());

        ItemReinfNotas4020 itemReinfNotas4020 = new ItemReinfNotas4020();

        if (isNotNull(baixaTituloPisCofins.getBaixaTitulo())) {
            if (isNotNull(baixaTituloPisCofins.getBaixaTitulo().getTitulo())) {
                if (isNotNull(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros())) {
                    itemReinfNotas4020.setNotaTerceiros(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros());
                    itemReinfNotas4020.setPessoa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa());
                }
            }
        }

        itemReinfNotas4020.setBaseCsll(baixaTituloPisCofins.getValorBCCsll());
        itemReinfNotas4020.setValorCsll(baixaTituloPisCofins.getValorCsll());
        itemReinfNotas4020.setBaseCofins(baixaTituloPisCofins.getValorBCCofins());
        itemReinfNotas4020.setValorCofins(baixaTituloPisCofins.getValorCofins());
        itemReinfNotas4020.setBasePis(baixaTituloPisCofins.getValorBCPis());
        itemReinfNotas4020.setValorPis(baixaTituloPisCofins.getValorPis());
        itemReinfNotas4020.setBaseAgregado(baixaTituloPisCofins.getValorBCLei10833());
        itemReinfNotas4020.setValorAgregado(baixaTituloPisCofins.getValorLei10833());
        itemReinfNotas4020.setNaturezaRendimento(baixaTituloPisCofins.getNatRendReinf());
        itemReinfNotas4020.setItemReinf(itemReinf4020);
        itemReinf4020.getItensNotas().add(itemReinfNotas4020);
        return itemReinf4020;
    }

    /**
     * The PIS, COFINS and CSLL bases are the full note total, with the note's PIS ST, COFINS ST
     * and social contribution values as the retained amounts. The aggregate base is reduced by the
     * first item's percentage.
     */
    private ItemReinfNotas4020 buildItemReinfNotas4020OutrasRetencoes(NotaFiscalTerceiros nfee, ItemNotaTerceiros itemNfe, R1000 reinf) {
        ItemReinfNotas4020 i = new ItemReinfNotas4020();
        i.setNotaTerceiros(nfee);
        // A zero percentage keeps the full total. Otherwise the share is subtracted: a total of
        // 1000 with a 30 percent reduction gives 1000 - 1000 * 30 / 100 = 700.
        if (isEquals(itemNfe.getItemNotaLivroFiscal().getPercRedLei10833(), 0D)) {
            i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal());
        } else {
            i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal() - ((nfee.getValoresNfTerceiros().getValorTotal() * itemNfe.getItemNotaLivroFiscal().getPercRedLei10833()) / 100));
        }
        i.setValorAgregado(nfee.getValoresNfTerceiros().getValorLei10833());
        i.setBaseCofins(nfee.getValoresNfTerceiros().getValorTotal());
        i.setValorCofins(nfee.getValoresNfTerceiros().getValorCofinsST());
        i.setBaseCsll(nfee.getValoresNfTerceiros().getValorTotal());
        i.setValorCsll(nfee.getValoresNfTerceiros().getValorContSoc());
        i.setBasePis(nfee.getValoresNfTerceiros().getValorTotal());
        i.setValorPis(nfee.getValoresNfTerceiros().getValorPisSt());

        if (isWithData(nfee.getItemNotaTerceiros())) {
            i.setNaturezaRendimento(nfee.getItemNotaTerceiros().get(0).getNaturezaRendimento());
        }
        return i;
    }

    /**
     * Same values as buildItemReinfNotas4020OutrasRetencoes, but it also opens the group keyed by
     * the note's empresa and supplier pessoa and binds the link to it.
     */
    private ItemReinf4020 buildItemReinf4020OutrasRetencoes(NotaFiscalTerceiros nfee) {
        ItemReinf4020 item = new ItemReinf4020();

        item.setEmpresa(nfee.getEmpresa());
        item.setPessoa(nfee.getUnidadeFatFornecedor().getPessoa());
        ItemReinfNotas4020 i = new ItemReinfNotas4020();
        i.setNotaTerceiros(nfee);
        i.setItemReinf(item);
        // Reads the first item unconditionally, so the note must have at least one item here.
        ItemNotaTerceiros itemNfe = nfee.getItemNotaTerceiros().get(0);
        if (isEquals(itemNfe.getItemNotaLivroFiscal().getPercRedLei10833(), 0D)) {
            i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal());
        } else {
            i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal() - ((nfee.getValoresNfTerceiros().getValorTotal() * itemNfe.getItemNotaLivroFiscal().getPercRedLei10833()) / 100));
        }
        i.setValorAgregado(nfee.getValoresNfTerceiros().getValorLei10833());
        i.setBaseCofins(nfee.getValoresNfTerceiros().getValorTotal());
        i.setValorCofins(nfee.getValoresNfTerceiros().getValorCofinsST());
        i.setBaseCsll(nfee.getValoresNfTerceiros().getValorTotal());
        i.setValorCsll(nfee.getValoresNfTerceiros().getValorContSoc());
        i.setBasePis(nfee.getValoresNfTerceiros().getValorTotal());
        i.setValorPis(nfee.getValoresNfTerceiros().getValorPisSt());

        if (isWithData(nfee.getItemNotaTerceiros())) {
            i.setNaturezaRendimento(nfee.getItemNotaTerceiros().get(0).getNaturezaRendimento());
        }
        item.getItensNotas().add(i);
        return item;
    }

    /**
     * Makes one unidentified item per cooperative interest entry, with no grouping. The
     * provisioned value serves as both the gross value and the IRRF base, and the movement date of
     * the interest provision serves as the payment date. An empty or missing list gives an empty
     * result.
     */
    public List<ItemReinf4020NaoIdentificado> apuracaoValores4020NaoIdentificado(List<ItemCooperadoJuros> listItemCooperadoJuros) {
        List<ItemReinf4020NaoIdentificado> listItens4020NaoIdentificado = new ArrayList<>();
        if (isWithData(listItemCooperadoJuros)) {
            for (ItemCooperadoJuros i : listItemCooperadoJuros) {
                criarItemReinf4020NaoIdentificado(
                        listItens4020NaoIdentificado,
                        i.getProvisaoJuros().getEmpresa(),
                        i.getCooperado().getCliente().getPessoa().getComplemento().getCnpj(),
                        i.getValorProvisionado(),
                        i.getValorProvisionado(),
                        i.getValorIrrfJurosCoop(),
                        i.getProvisaoJuros().getDataMovimento());
            }
        }
        return listItens4020NaoIdentificado;
    }

    /**
     * Appends the new item to the caller's list instead of returning it, so list order follows the
     * input order.
     */
    private void criarItemReinf4020NaoIdentificado(List<ItemReinf4020NaoIdentificado> listItens4020NaoIdentificado,
                                                   Empresa empresa, String cnpj, Double valorBruto, Double baseIrrf,
                                                   Double valorIrrf, Date dataPagamento) {
        ItemReinf4020NaoIdentificado itens4020NaoIdentificado = new ItemReinf4020NaoIdentificado();
        itens4020NaoIdentificado.setEmpresa(empresa);
        itens4020NaoIdentificado.setCpf(cnpj);
        itens4020NaoIdentificado.setValorBruto(valorBruto);
        itens4020NaoIdentificado.setBaseIrrf(baseIrrf);
        itens4020NaoIdentificado.setValorIrrf(valorIrrf);
        itens4020NaoIdentificado.setDataPagamento(dataPagamento);
        listItens4020NaoIdentificado.add(itens4020NaoIdentificado);
    }

}
