/*
 * Turns a scanned barcode into stock-transfer lines on a TransferenciaCentroEstoque that the
 * caller already holds, changing its collections in place. The public entry point trims the code
 * and uses its first two characters to send it down either the production-line pre-event path or
 * the production-packaging path. Each path looks up its source record through its injected service
 * and rejects a record already linked to the transfer. It then builds items through
 * SCompItemTransfCentroEstoqueImpl using the transfer's date, origin and destination. Finally it
 * records link objects that the duplicate checks read on the next scan.
 */
package com.fenrevio.basementorservice.service.impl.transferenciacentroestoque;

import com.fenrevio.basementor.constants.enums.codigobarras.EnumConstCodigoBarras;
import com.fenrevio.basementor.model.vo.EmbalagemProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementor.model.vo.TransFerenciaCCPreEvento;
import com.fenrevio.basementor.model.vo.TransfCentroEstoqueItemEmbalagemProducao;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.embalagemproducao.ServiceEmbalagemProducaoImpl;
import com.fenrevio.basementorservice.service.impl.itemtransfcentroestoque.SCompItemTransfCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.preeventooslinhaproducao.ServicePreEventoOsLinhaProducaoImpl;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompTransferenciaCentroEstoqueImpl extends ServiceGenericImpl {

    /**
     * Collaborators filled by the Lombok-generated constructor, which takes all three fields in
     * declaration order.
     */
    ServicePreEventoOsLinhaProducaoImpl servicePreEventoOsLinhaProducaoImpl;
    ServiceEmbalagemProducaoImpl serviceEmbalagemProducaoImpl;
    SCompItemTransfCentroEstoqueImpl sCompItemTransfCentroEstoqueImpl;

    /**
     * Returns the same transfer it was given, after any items have been added. A null code, or one
     * shorter than four characters after trimming, leaves the transfer untouched: for example, "
     * 123  " trims to "123", whose length 3 fails the check.
     */
    public TransferenciaCentroEstoque getItemTransfCentroEstoqueByCodigoBarras(String codBarras,
                                                                               Empresa empresa,
                                                                               TransferenciaCentroEstoque transferenciaCentroEstoque) {
        String codigoBarras = isNotNull(codBarras) ? codBarras.trim() : null;
        if (isNotNull(codigoBarras) && codigoBarras.trim().length() > 3) {
            // Only the first two characters decide the path. Any code whose prefix does not start
            // with the pre-event code, including unknown prefixes, goes to the packaging lookup.
            String origem = codigoBarras.substring(0, 2);
            if (origem.startsWith(EnumConstCodigoBarras.CODIGO_BARRAS_PRE_EVENTO_OS_LINHA.getCodigo())) {
                createItemByCodigoBarrasPreEvento(codigoBarras, empresa, transferenciaCentroEstoque);
            } else {
                createItemByCodigoBarrasEmbalagem(codigoBarras, empresa, transferenciaCentroEstoque);
            }
        }
        return transferenciaCentroEstoque;
    }


    private void createItemByCodigoBarrasPreEvento(String codigoBarras,
                                                   Empresa empresa,
                                                   TransferenciaCentroEstoque transferenciaCentroEstoque) {
        PreEventoOsLinhaProducao preEvento = servicePreEventoOsLinhaProducaoImpl.getPreEventoOsLinhaProducaoByCodigoBarras(codigoBarras);

        // A pre-event may feed a transfer only once: a match among the transfer's pre-event links
        // raises E.ERP.818.004, with the scanned code as the message parameter.
        if (existenciaPreEvento(preEvento, transferenciaCentroEstoque.getPreEventos())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.818.004", new String[]{codigoBarras}));
        }
        // Creates exactly one item per pre-event, taking product, grade color and quantity from
        // the pre-event and date, origin and destination from the transfer.
        ItemTransfCentroEstoque itemTransfCentroEstoque =
                sCompItemTransfCentroEstoqueImpl.createItemTransfCentroEstoque(transferenciaCentroEstoque.getDataTransferencia(),
                        transferenciaCentroEstoque.getOrigem(),
                        transferenciaCentroEstoque.getDestino(),
                        preEvento.getProduto(),
                        preEvento.getGradeCor(),
                        preEvento.getQuantidade(),
                        empresa);
        transferenciaCentroEstoque.getItemTransfCentroEstoque().add(itemTransfCentroEstoque);
        // Recording this link is what lets existenciaPreEvento reject a second scan of the same
        // pre-event.
        transferenciaCentroEstoque.getPreEventos().add(new TransFerenciaCCPreEvento(preEvento));
    }

    /**
     * Compares through the inherited isEquals; an empty link list yields false.
     */
    private boolean existenciaPreEvento(PreEventoOsLinhaProducao preEvento, List<TransFerenciaCCPreEvento> transferenciaCcPreEvento) {
        return transferenciaCcPreEvento.stream()
                .anyMatch(item -> isEquals(item.getPreEvento(), preEvento));

    }


    private void createItemByCodigoBarrasEmbalagem(String codigoBarras,
                                                   Empresa empresa,
                                                   TransferenciaCentroEstoque transferenciaCentroEstoque) {

        EmbalagemProducao embalagemProducao = serviceEmbalagemProducaoImpl
                .getEmbalagemProducaoByCodigoBarras(codigoBarras, empresa);

        // The duplicate check works at packaging level: if any already-linked packaging item
        // belongs to the scanned packaging, E.ERP.818.005 is thrown with the code as its
        // parameter.
        if (existenciaEmbalagem(embalagemProducao, transferenciaCentroEstoque.getItemEmbalagemProducao())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.818.005", new String[]{codigoBarras}));
        }
        // A packaging with no items adds nothing and records no link.
        if (isWithData(embalagemProducao.getItemEmbalagemProducao())) {
            List<ItemTransfCentroEstoque> itemTransfCentroEstoque = embalagemProducao
                    .getItemEmbalagemProducao()
                    .stream()
                    .map(i -> {
                        // Builds one transfer item per packaging item, reaching the product
                        // through the grade color and its product grade, with the item's own grade
                        // color and quantity.
                        ItemTransfCentroEstoque item = sCompItemTransfCentroEstoqueImpl
                                .createItemTransfCentroEstoque(transferenciaCentroEstoque.getDataTransferencia(),
                                        transferenciaCentroEstoque.getOrigem(),
                                        transferenciaCentroEstoque.getDestino(),
                                        i.getGradeCor().getProdutoGrade().getProduto(),
                                        i.getGradeCor(),
                                        i.getQuantidade(),
                                        empresa);
                        // When the packaging item carries a manufacturing lot, the lot is copied
                        // onto the first grade entry of the new item. This relies on
                        // createItemTransfCentroEstoque having produced at least one grade entry.
                        if (isNotNull(i.getLoteFabricacao())) {
                            item.getGradeItemTransCentroEst()
                                    .getFirst()
                                    .setLoteFabricacao(i.getLoteFabricacao());
                        }
                        return item;
                    })
                    .collect(Collectors.toList());
            transferenciaCentroEstoque.getItemTransfCentroEstoque().addAll(itemTransfCentroEstoque);

            // Creates one link per packaging item, each reaching its packaging through the item;
            // existenciaEmbalagem inspects exactly these links.
            List<TransfCentroEstoqueItemEmbalagemProducao> transfCentroEstoqueItemEmbalagemProducao = embalagemProducao
                    .getItemEmbalagemProducao()
                    .stream()
                    .map(i -> {
                        return new TransfCentroEstoqueItemEmbalagemProducao(i);
                    })
                    .collect(Collectors.toList());
            transferenciaCentroEstoque.getItemEmbalagemProducao().addAll(transfCentroEstoqueItemEmbalagemProducao);
        }
    }

    /**
     * Walks each link back to its packaging and compares it with isEquals; an empty list yields
     * false.
     */
    private boolean existenciaEmbalagem(EmbalagemProducao embalagemProducao, List<TransfCentroEstoqueItemEmbalagemProducao> itemEmbalagemProducao) {
        return itemEmbalagemProducao.stream()
                .anyMatch(item -> isEquals(item.getItemEmbalagemProducao().getEmbalagemProducao(), embalagemProducao));

    }
}
