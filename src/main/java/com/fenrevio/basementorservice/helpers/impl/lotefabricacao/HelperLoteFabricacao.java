/*
 * Builds manufacturing lots and lot technical sheets for products. getLoteUnico, getLote and
 * getLoteAuto each create a new lot, set its number and single-lot flag, and copy the product's
 * lot status and blocked flag. novaFichaTecnica attaches a new sheet to the lot given to build, so
 * build must come first.
 */
package com.fenrevio.basementorservice.helpers.impl.lotefabricacao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.FichaTecnicaLoteFabricacao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.ValoresFichaLoteFab;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperLoteFabricacao
        extends BaseMethods
        implements AbstractHelper<LoteFabricacao> {

    /**
     * Set by build. It is read only by novaFichaTecnica, which links the new sheet to it.
     */
    private LoteFabricacao loteFabricacao;

    @Override
    public LoteFabricacao get() {
        return loteFabricacao;
    }

    @Override
    public HelperLoteFabricacao build(LoteFabricacao object) {
        this.loteFabricacao = object;
        return this;
    }

    /**
     * Creates one value per template item. Each value takes its key from the item's description,
     * starts with the item's suggested value, and carries the item's required flag. The sheet and
     * each value reference each other.
     */
    public FichaTecnicaLoteFabricacao novaFichaTecnica(
            ModeloFichaTecnica modelo, Usuario user) {
        FichaTecnicaLoteFabricacao f = new FichaTecnicaLoteFabricacao();
        f.setModeloFichaTecnica(modelo);
        f.setLoteFabricacao(loteFabricacao);
        f.setUsuario(user);
        // modelo and its item list are dereferenced, so both must be non-null. The sheet's
        // getValoresFicha must also return a non-null collection for add to work.
        for (ItemModeloFichaTecnica item : modelo.getItensModeloFichaTecnica()) {
            ValoresFichaLoteFab v = new ValoresFichaLoteFab();
            v.setChave(item.getDescricao());
            v.setFichaTecnica(f);
            v.setItemModeloFichaTecnica(item);
            v.setValor(item.getValorSugerido());
            v.setValorObrigatorio(item.getCampoObrigatorio());
            f.getValoresFicha().add(v);
        }
        return f;
    }

    /**
     * Delegates through the grid's product grid to its product, so each link in that chain must be
     * non-null.
     */
    public LoteFabricacao getLoteUnico(GradeCor gradeCor) {
        return getLoteUnico(gradeCor.getProdutoGrade().getProduto());
    }

    /**
     * A single lot always has the fixed number "UNICO" and is flagged SIM as unique.
     */
    public LoteFabricacao getLoteUnico(Produto produto) {
        LoteFabricacao lote = new LoteFabricacao();
        lote.setLoteFabricacao("UNICO");
        lote.setProduto(produto);
        lote.setUnico(EnumConstantsMentorSimNao.SIM.getValue());
        setStatusLoteFabricacao(lote, produto);
        return lote;
    }

    /**
     * A regular lot keeps the caller's number as given and is flagged NAO as unique.
     */
    public LoteFabricacao getLote(Produto produto, String nrLoteFab) {
        LoteFabricacao lote = new LoteFabricacao();
        lote.setLoteFabricacao(nrLoteFab);
        lote.setProduto(produto);
        lote.setUnico(EnumConstantsMentorSimNao.NAO.getValue());
        setStatusLoteFabricacao(lote, produto);
        return lote;
    }

    /**
     * Starts as a regular lot with an empty number. When the product has an auto-generation
     * configuration, the number is replaced by a notice text rather than a real number.
     */
    public LoteFabricacao getLoteAuto(Produto produto) {
        LoteFabricacao lote = getLote(produto, "");
        lote.setConfiGerarLoteAuto(produto.getConfigGerarLoteAuto());
        if (isNotNull(lote.getConfiGerarLoteAuto())) {
            lote.setLoteFabricacao("Lote sera gerado automaticamente ao salvar");
        }
        return lote;
    }

    /**
     * The product's lot status must be non-null, because it is dereferenced. The blocked flag is
     * set only when the status holds SIM or NAO. Any other value leaves the lot's flag untouched.
     */
    private void setStatusLoteFabricacao(LoteFabricacao lote, Produto produto) {
        lote.setStatusLoteFabricacao(produto.getStatusLoteFabricacao());
        if (isEquals(produto.getStatusLoteFabricacao().getLoteBloqueado(), EnumConstantsMentorSimNao.SIM.getValue())) {
            lote.setLoteBloqueado(EnumConstantsMentorSimNao.SIM.getValue());
        } else if (isEquals(produto.getStatusLoteFabricacao().getLoteBloqueado(), EnumConstantsMentorSimNao.NAO.getValue())) {
            lote.setLoteBloqueado(EnumConstantsMentorSimNao.NAO.getValue());
        }
    }
}
