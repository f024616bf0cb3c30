package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCooperadoJuros;
import com.fenrevio.basementor.model.vo.ItemDistribuicaoSobraCooperado;
import com.fenrevio.basementor.model.vo.ItemReinf4040;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxApuracaoReinf4040 extends BaseMethods {

    /**
     * Builds one ItemReinf4040 per source row, distribution rows first and then interest rows, all
     * in one list. A null or empty list adds nothing, and with both empty the result is an empty
     * list, never null.
     */
    public List<ItemReinf4040> apuracaoValores4040(
            List<ItemDistribuicaoSobraCooperado> listItemDistribuicaoSobraCooperado,
            List<ItemCooperadoJuros> listItemCooperadoJuros) {

        // Shared by both loops, so the list order is all distributions followed by all interest
        // rows.
        List<ItemReinf4040> listItens4040 = new ArrayList<>();

        //Se a lista tiver dados
        if (BaseMethods.isWithData(listItemDistribuicaoSobraCooperado)) {

            //Para cada uma das distribuições
            for (ItemDistribuicaoSobraCooperado i : listItemDistribuicaoSobraCooperado) {
                //Verificar qual a empresa, valor total, irrf, liquido e cpf do cooperado para montar o item do bloco apuração dos valores reinf.
                criarItemReinf4040(listItens4040, i.getDistribuicaoSobraCooperado().getEmpresa(),
                        i.getDistribuicaoSobraCooperado().getDataVencimento(),
                        i.getValorTotal(),
                        i.getValorIrrf(),
                        i.getValorDistribuicao(),
                        i.getCooperado().getCliente().getPessoa().getComplemento().getCnpj());
            }
        }
        //Se a lista tiver dados
        if (BaseMethods.isWithData(listItemCooperadoJuros)) {
            //Para cada um dos juros de cooperado
            for (ItemCooperadoJuros i : listItemCooperadoJuros) {
                //Verificar qual a empresa, valor total, irrf, liquido e cpf do cooperado para montar o item do bloco apuração dos valores reinf.
                criarItemReinf4040(listItens4040, i.getProvisaoJuros().getEmpresa(),
                        i.getProvisaoJuros().getDataMovimento(),
                        i.getValorProvisionado(),
                        i.getValorIrrfJurosCoop(),
                        i.getValorIrrfJurosCoop() == null || i.getValorProvisionado() == null
                                ? i.getValorProvisionado()
                                : i.getValorProvisionado() - i.getValorIrrfJurosCoop(),
                        i.getCooperado().getCliente().getPessoa().getComplemento().getCnpj());
            }
        }
        return listItens4040;
    }

    /**
     * Arguments map to setters by position. BaseIrrf, vlrIrrf and liquido are all Double, so
     * swapping them at a call site still compiles. cpf receives whatever the caller passes, here
     * the complement's getCnpj().
     */
    private void criarItemReinf4040(List<ItemReinf4040> listItens4040, Empresa empresa, Date dataPagamento, Double BaseIrrf, Double vlrIrrf, Double liquido, String cpf) {
        ItemReinf4040 item4040 = new ItemReinf4040();
        item4040.setEmpresa(empresa);
        item4040.setDataPagamento(dataPagamento);
        item4040.setBaseIrrf(BaseIrrf);
        item4040.setVlrIrrf(vlrIrrf);
        item4040.setLiquido(liquido);
        item4040.setCpf(cpf);
        listItens4040.add(item4040);
    }

}
