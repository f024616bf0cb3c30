/*
 * Builds manufacturing-lot values for products. criarLotePadrao assembles a lot code from series,
 * invoice number and supplier code. criarLoteProdutoBasico picks one of three cases in order: a
 * reused or new single lot when the product is flagged for it, an automatically generated lot when
 * the product has an auto-generation setting, or a plain lot otherwise.
 */
package com.fenrevio.basementorservice.service.impl.lotefabricacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.lotefabricacao.HelperLoteFabricacao;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class SCompLoteFabricacao extends BaseMethods {

    private final HelperLoteFabricacao helperLoteFabricacao;
    private final ServiceLoteFabricacaoImpl serviceLoteFabricacao;

    public SCompLoteFabricacao(HelperLoteFabricacao helperLoteFabricacao, ServiceLoteFabricacaoImpl serviceLoteFabricacao) {
        this.helperLoteFabricacao = helperLoteFabricacao;
        this.serviceLoteFabricacao = serviceLoteFabricacao;
    }

    /**
     * Cria um lote padrão conforme estrutura do sistema:
     * <p>
     * SERIE-NRO.NOTA-COD.FORN
     *
     * @param codFornecedor Código do fornecedor
     * @param serie         Serie
     * @param nrNota        Numero da nota
     * @return String LOTE
     */
    public String criarLotePadrao(Long codFornecedor, String serie, Integer nrNota, Long codProduto) {

        // A null supplier code fails here. The code is cleaned by refina and zero-filled to width
        // 4.
        String forn = ToolString.completaZeros(ToolString.refina(codFornecedor.toString()), 4, true);

        // A null series becomes "UUU", and the series is then filled to width 3.
        serie = isNull(serie) ? "UUU" : serie;
        serie = ToolString.completaZeros(serie, 3);


        // A null invoice number becomes 1. For supplier 12 with no series and no number, the parts
        // are "UUU", 1 filled to width 9, and 12 filled to width 4, joined by hyphens.
        Integer nrNot = isNull(nrNota) ? 1 : nrNota;

        return serie + "-" + ToolString.completaZeros(ToolString.refina(nrNot.toString()), 9, true) + "-" + forn;

    }

    public LoteFabricacao criarLoteProdutoBasico(Produto produto) throws ExceptionInvalidData {

        // For a single-lot product, the stored single lot is reused if one exists; otherwise a new
        // lot is built with an empty name.
        if (isNotNull(produto.getLoteUnico()) && isAffimative(produto.getLoteUnico())) {
            LoteFabricacao l = serviceLoteFabricacao.findLoteUnico(produto);
            if (isNull(l)) {
                l = helperLoteFabricacao.getLote(produto, "");
            }
            // The date, the "UNICO" name and the single flag are overwritten on each call, even on
            // a reused lot.
            l.setDataFabricacao(new Date());
            l.setLoteFabricacao("UNICO");
            l.setUnico(EnumConstantsMentorSimNao.SIM.getValue());

            // The status is copied from the product only when the lot has none, so a reused lot
            // keeps its own status. The blocked flag is copied only when the product has a status.
            if (isNull(l.getStatusLoteFabricacao())) {

                l.setStatusLoteFabricacao(produto.getStatusLoteFabricacao());

                if (isNotNull(produto.getStatusLoteFabricacao())) {
                    l.setLoteBloqueado(produto.getStatusLoteFabricacao().getLoteBloqueado());
                }

            }
            return l;
        }

        if (isNotNull(produto.getConfigGerarLoteAuto())) {

            // A generated value that starts with a lowercase "i" and has more than one character
            // is rejected. The value "i" alone passes.
            if (isStrWithData(produto.getConfigGerarLoteAuto().getLoteGerado())
                    && produto.getConfigGerarLoteAuto().getLoteGerado().startsWith("i")
                    && produto.getConfigGerarLoteAuto().getLoteGerado().length() > 1) {
                throw new ExceptionInvalidData("E.N.ERP.0669.001");
            }

            LoteFabricacao l = helperLoteFabricacao.getLoteAuto(produto);
            l.setDataFabricacao(new Date());
            // Unlike the single-lot path, both this path and the plain one below clear the
            // validity date and set the no-auto-generation flag to NAO.
            l.setDataValidade(null);
            l.setNaoGerarLoteAutomatico(EnumConstantsMentorSimNao.NAO.getValue());
            return l;

        }

        LoteFabricacao l = helperLoteFabricacao.getLote(produto, "");
        l.setDataFabricacao(new Date());
        l.setDataValidade(null);
        l.setNaoGerarLoteAutomatico(EnumConstantsMentorSimNao.NAO.getValue());
        return l;

    }

}
