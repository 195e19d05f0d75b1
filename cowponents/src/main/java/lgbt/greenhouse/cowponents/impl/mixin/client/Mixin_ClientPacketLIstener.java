/*
 * Replaces the client packet listener's component hash generator with a wrapper once the
 * constructor finishes. For each component, the wrapper first asks
 * ComponentCodecUtils.getNonPersistentNetworkableComponentHash for a hash. If that helper returns
 * no hash, the wrapper falls back to the generator the listener created.
 */
package lgbt.greenhouse.cowponents.impl.mixin.client;

import java.util.OptionalInt;

import lgbt.greenhouse.cowponents.impl.util.ComponentCodecUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.Connection;
import net.minecraft.network.HashedPatchMap;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class Mixin_ClientPacketLIstener {
    @Shadow
    @Mutable
    @Final
    private HashedPatchMap.HashGenerator decoratedHashOpsGenerator;
    
    @Shadow
    @Final
    private RegistryAccess.Frozen registryAccess;
    
    @Unique
    private HashedPatchMap.HashGenerator cowponents$originalHashOpsGenerator;
    
    @Inject(
        method = "<init>",
        at = @At("TAIL")
    )
    private void cowponents$fixStreamCodecOnlyComponentHashingClient(Minecraft minecraft, Connection connection, CommonListenerCookie cookie, CallbackInfo ci) {
        // The original must be kept in a separate field, because the lambda below delegates to it.
        // If the lambda read decoratedHashOpsGenerator instead, it would call itself without end.
        this.cowponents$originalHashOpsGenerator = this.decoratedHashOpsGenerator;
        this.decoratedHashOpsGenerator = typedDataComponent -> {
            // An empty OptionalInt means the helper has no hash for this component, so control
            // falls through to the original generator.
            final OptionalInt streamCodecOnlyHash = ComponentCodecUtils.getNonPersistentNetworkableComponentHash(typedDataComponent, this.registryAccess);
            if (streamCodecOnlyHash.isPresent()) return streamCodecOnlyHash.getAsInt();
            return this.cowponents$originalHashOpsGenerator.apply(typedDataComponent);
        };
    }
}
